/*
 * Shows the recipes marked as favorite in a grid, read from the bundled database through the
 * helper and turned into RecipeInfo objects with Gson. onCreate sets up the toolbar, database, ads
 * and adapter before the first load. Tapping a recipe opens the detail screen with that recipe's
 * fields as extras and request code 2. When the detail screen returns RESULT_OK, the grid is
 * cleared and reloaded. Every second tap shows an interstitial, counted by a 0/1 flag kept in
 * preferences, so the pattern carries over between launches.
 */
package com.cyvirix.gujarati;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvirix.adapter.RecipeAdapter;
import com.cyvirix.adapter.RecipeInfo;
import com.cyvirix.config.SRApplication;
import com.cyvirix.config.SqlLiteDbHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavoriteRecipeListActivity extends AppCompatActivity
{
	public GridView gridView;
	public TextView titleView;
	public RecipeAdapter adapter;
	
	public InterstitialAd interstitialAd;
	public SqlLiteDbHelper dbHelper;
	public SRApplication app;
	public ArrayList<RecipeInfo> recipes = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.recipelist);

		Toolbar mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		// The cast fails with ClassCastException unless SRApplication is the app's application
		// class.
		app = (SRApplication) getApplication();
		
		// initDatabase must run before loadFavorites, which reads through dbHelper.
		initDatabase();
		initAds();

		titleView = findViewById(R.id.tvTitle);

		gridView = findViewById(R.id.lvRecipelist);
		adapter = new RecipeAdapter(this);
		
		gridView.setAdapter(adapter);

		titleView.setText(getResources().getString(R.string.fav));

		// Any failure in the first load is caught, such as a NullPointerException when
		// initDatabase left dbHelper null or a decryption error, and the screen then opens with an
		// empty grid.
		try
		{
			loadFavorites(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		gridView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int pos, long arg3)
			{
				int clkcnt = app.getFavClickCounter();

				// The flag alternates. With 0, the tap stores 1 and shows no ad; the next tap
				// reads 1, tries to show the ad and stores 0.
				if(clkcnt == 1)
				{
					// The flag resets even when no ad was ready, so that tap's turn passes without
					// an ad.
					showInterstitial();
					app.setFavClickCounter(0);
				}
				else
				{
					app.setFavClickCounter(1);
				}
				Intent intent = new Intent(FavoriteRecipeListActivity.this, RecipeDetailActivity.class);
				// getItem reads the adapter's own copy, so pos matches the tapped cell.
				intent.putExtra("id",adapter.getItem(pos).srNo);
				intent.putExtra("name",adapter.getItem(pos).Name);
				intent.putExtra("items", adapter.getItem(pos).Ingradients);
				intent.putExtra("method", adapter.getItem(pos).Method);
				intent.putExtra("img", adapter.getItem(pos).Img);
				intent.putExtra("isfav", adapter.getItem(pos).Isfav);
				// onActivityResult checks for request code 2 to decide on a reload.
				startActivityForResult(intent, 2);

			}
		});
		
	}

	public final void loadFavorites(boolean isDownloading){
		// The two string resources serve as the Base64 AES key and the table name, and the key
		// must match the one that encrypted the bundled rows.
		String fav=dbHelper.getFav(getResources().getString(R.string.analyticsid), this.getResources().getString(R.string.tlb));
		Type listType = new TypeToken<List<RecipeInfo>>(){}.getType();
		// Gson maps JSON keys through the serialized names and drops keys RecipeInfo lacks. A null
		// string from getFav gives a null list, which addAll ignores.
		recipes = new Gson().fromJson(fav, listType);
		adapter.addAll(recipes);
	}

	public final void initDatabase(){
		dbHelper = new SqlLiteDbHelper(this);
		try
		{
			dbHelper.CopyDB();
			dbHelper.openDataBase();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// A read would create an empty database in the copy's place, so the next start would not
			// copy again. Without a helper, loadFavorites fails and the grid stays empty.
			dbHelper = null;
		}
	}
	
	public final void initAds(){
		// The app ID comes from resources, and the layout must contain R.id.adView.
		MobileAds.initialize(getApplicationContext(), this.getResources().getString(R.string.appns));
		final AdView ad = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		
		// The banner hides when it fails to load and shows once an ad arrives.
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				ad.setVisibility(View.GONE);
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				ad.setVisibility(View.VISIBLE);
			}	
		});

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				// A new interstitial is requested after each close, because a shown interstitial
				// cannot be shown again.
				loadInterstitialAd();
			}
		});

		loadInterstitialAd();
		
	}

	public final void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	
	public final void showInterstitial() {
		// When no ad is ready, the call only logs and the tap goes on without an ad.
		if (interstitialAd != null && interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
		else
		{
			Log.d("ad", "Ad did not load");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
		// The toolbar's up arrow closes this screen.
		if (id == android.R.id.home) 
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the handle that openDataBase opened in onCreate.
		if (dbHelper != null) dbHelper.database.close();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data); 

		if (requestCode == 2) 
		{
			// Any result other than RESULT_OK leaves the grid as it was.
			if (resultCode == RESULT_OK)
			{
				// Clearing first means the grid shows empty, not stale entries, if the reload
				// fails.
				adapter.clearAll();
				try{
					loadFavorites(false);
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		} 
	}
}
