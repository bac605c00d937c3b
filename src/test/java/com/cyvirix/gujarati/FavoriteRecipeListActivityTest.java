/*
 * Drives the favourites grid, which is the launcher screen, end to end under Robolectric. start
 * builds the grid from the manifest's launch intent and runs queued main-thread work. tap clicks a
 * grid cell and returns the intent it started for a result. The tests check the decrypted grid, ad
 * behaviour switched by MobileAds.fill, the favourite tap counter and the round trip through
 * RecipeDetailActivity.
 */
package com.cyvirix.gujarati;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.cyvirix.config.SRApplication;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FavoriteRecipeListActivityTest
{
	@After
	public void noFill()
	{
		MobileAds.fill = false;
	}

	/** Starts the launcher activity that the manifest names, as the host does. */
	private FavoriteRecipeListActivity start()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cyvirix.gujarati");
		assertEquals(FavoriteRecipeListActivity.class.getName(), launch.getComponent().getClassName());
		FavoriteRecipeListActivity activity = Robolectric.buildActivity(FavoriteRecipeListActivity.class, launch).setup().get();
		// Ad load answers are posted to the main looper, and idling delivers them so banner
		// visibility and interstitial state are settled before any assertion.
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	private Intent tap(FavoriteRecipeListActivity list, int pos)
	{
		// A null view is enough, because the position selects the favourite and the id argument
		// just repeats it.
		list.gridView.performItemClick(null, pos, pos);
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		// Every grid tap must start RecipeDetailActivity for a result with request code 2; the
		// intent is handed back so tests can check or replay its extras.
		assertEquals(2, started.requestCode);
		assertEquals(RecipeDetailActivity.class.getName(), started.intent.getComponent().getClassName());
		return started.intent;
	}

	private String name(FavoriteRecipeListActivity list, int pos)
	{
		return list.adapter.getItem(pos).Name;
	}

	@Test
	public void launcherScreenOpensWithToolbarAndTitle()
	{
		FavoriteRecipeListActivity list = start();
		assertTrue(list.getApplication() instanceof SRApplication);
		ActionBar bar = list.getSupportActionBar();
		// Masks both flags: up navigation must be on and the action bar's own title off, because
		// the title is shown in titleView instead.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & (ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE));
		assertEquals("Favourites", list.titleView.getText().toString());
	}

	@Test
	public void gridShowsDecryptedFavouritesFromCopiedDatabase()
	{
		FavoriteRecipeListActivity list = start();
		// The copied database marks three rows as favourites, ids 1, 2 and 4, the same ids the
		// next test clears.
		assertEquals(3, list.adapter.getCount());
		assertEquals("Club Sandwich", name(list, 0));
		assertEquals("Grilled Cheese Sandwich", name(list, 1));
		assertEquals("Egg Salad Sandwich", name(list, 2));
		View cell = list.adapter.getView(2, null, list.gridView);
		// Each cell shows the id and the name, each followed by a space, with the name in the
		// asset font and the image found by name.
		assertEquals("4 ", ((TextView) cell.findViewById(R.id.tvNo)).getText().toString());
		assertEquals("Egg Salad Sandwich ", ((TextView) cell.findViewById(R.id.tvCategory)).getText().toString());
		assertNotNull(((TextView) cell.findViewById(R.id.tvCategory)).getTypeface());
		assertNotNull(((ImageView) cell.findViewById(R.id.ivRecipe)).getDrawable());

		// A null list is ignored rather than clearing the grid; only clearAll empties it.
		list.adapter.addAll(null);
		assertEquals(3, list.adapter.getCount());
		list.adapter.clearAll();
		assertEquals(0, list.adapter.getCount());
	}

	@Test
	public void secondStartKeepsChangedFlagsAndOpensWithNoFavourites()
	{
		FavoriteRecipeListActivity first = start();
		ContentValues none = new ContentValues();
		none.put("isfavorite", 0);
		// Clearing all three flags through the first activity's helper and then starting again
		// checks that a second start does not bring back the copied flags.
		for (String id : new String[] {"1", "2", "4"})
		{
			first.dbHelper.update(none, "recipes", "id", id);
		}
		FavoriteRecipeListActivity second = start();
		assertEquals(0, second.adapter.getCount());
		assertEquals("Favourites", second.titleView.getText().toString());
	}

	@Test
	public void tapsOpenDetailAndGoStraightOnWithoutAds()
	{
		FavoriteRecipeListActivity list = start();
		SRApplication app = list.app;
		assertEquals(View.GONE, list.findViewById(R.id.adView).getVisibility());
		Intent intent = tap(list, 1);
		// The counter runs modulo two: tap one leaves 1 and tap two returns it to 0, which is the
		// tap where a loaded interstitial is shown.
		assertEquals(1, app.getFavClickCounter());
		assertEquals("2", intent.getStringExtra("id"));
		assertEquals("Grilled Cheese Sandwich", intent.getStringExtra("name"));
		assertEquals("2 slices bread, 2 slices cheddar, 1 tbsp butter", intent.getStringExtra("items"));
		assertTrue(intent.getStringExtra("method").startsWith("Butter the outside"));
		assertEquals("grilled_cheese", intent.getStringExtra("img"));
		// The flag travels as the string "1", the form RecipeDetailActivity compares against.
		assertEquals("1", intent.getStringExtra("isfav"));
		tap(list, 0);
		assertEquals(0, app.getFavClickCounter());
		// With fill off, every load answers no fill, so the banner stays gone and no interstitial
		// is ever ready.
		assertFalse(list.interstitialAd.isLoaded());
	}

	@Test
	public void filledAdsShowBannerAndInterstitialOnEverySecondTap()
	{
		MobileAds.fill = true;
		FavoriteRecipeListActivity list = start();
		assertEquals(View.VISIBLE, list.findViewById(R.id.adView).getVisibility());
		tap(list, 0);
		assertTrue(list.interstitialAd.isLoaded());
		tap(list, 0);
		assertFalse("shown on the second tap", list.interstitialAd.isLoaded());
		shadowOf(getMainLooper()).idle();
		assertTrue("reloaded when closed", list.interstitialAd.isLoaded());
	}

	@Test
	public void removingInDetailDropsRecipeFromReloadedGrid()
	{
		FavoriteRecipeListActivity list = start();
		Intent intent = tap(list, 0);
		RecipeDetailActivity detail = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
		assertEquals("Club Sandwich", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.tvItems)).getText().toString().contains("bacon"));
		Button button = detail.favButton;
		assertEquals("Remove from favourites", button.getText().toString());
		button.performClick();
		// Removing sets RESULT_OK and switches the label. The list reloads only for RESULT_OK, so
		// after the cancelled result below it still shows three.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("Add to favourites", button.getText().toString());

		shadowOf(list).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals(3, list.adapter.getCount());
		shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(2, list.adapter.getCount());
		assertEquals("Grilled Cheese Sandwich", name(list, 0));
	}

	@Test
	public void addingInDetailStoresFavourite()
	{
		FavoriteRecipeListActivity list = start();
		Intent intent = new Intent(list, RecipeDetailActivity.class).putExtra("id", "3").putExtra("name", "Veggie Sandwich")
				.putExtra("img", "veggie").putExtra("isfav", "0");
		RecipeDetailActivity detail = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
		// Only the background colour is compared, before and after one click, so the test holds
		// whatever the two colour resources are.
		int addColour = ((ColorDrawable) detail.favButton.getBackground()).getColor();
		detail.favButton.performClick();
		assertTrue(addColour != ((ColorDrawable) detail.favButton.getBackground()).getColor());
		// Reloading by hand picks up the flag the detail screen wrote, and the added id 3 appears
		// at position 2, after ids 1 and 2.
		list.loadFavorites(false);
		assertEquals(4, list.adapter.getCount());
		assertEquals("Veggie Sandwich", name(list, 2));
	}

	@Test
	public void upArrowFinishes()
	{
		FavoriteRecipeListActivity list = start();
		// The home item must be consumed and must finish the activity.
		assertTrue(list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(list.isFinishing());
	}
}
