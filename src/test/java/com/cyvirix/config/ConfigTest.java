/*
 * Robolectric checks of the config layer. SqlLiteDbHelper must copy its bundled database and
 * return every row decrypted as a JSON array string. SRApplication's three counters must start at
 * zero and be read back from its shared preferences file.
 */
package com.cyvirix.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvirix.gujarati.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.GeneralSecurityException;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest
{
	private final SRApplication app = (SRApplication) RuntimeEnvironment.getApplication();

	@Test
	public void getDataDecryptsEveryRow() throws Exception
	{
		SqlLiteDbHelper helper = new SqlLiteDbHelper(app);
		// getData reads the copied database, so CopyDB has to run first.
		helper.CopyDB();
		JSONArray rows = new JSONArray(helper.getData(app.getString(R.string.analyticsid), app.getString(R.string.tlb)));
		assertEquals(5, rows.length());
		// Index 2 holds the row with id "3"; every column, including the favourite flag, comes
		// back as a string.
		JSONObject veggie = rows.getJSONObject(2);
		assertEquals("3", veggie.getString("id"));
		assertEquals("Veggie Sandwich", veggie.getString("name"));
		assertTrue(veggie.getString("ingredients").startsWith("2 slices wholemeal bread"));
		assertTrue(veggie.getString("method").startsWith("Spread hummus"));
		assertEquals("veggie", veggie.getString("image"));
		assertEquals("0", veggie.getString("isfavorite"));

		// With a different key string, getFav fails with GeneralSecurityException.
		assertThrows(GeneralSecurityException.class, () -> helper.getFav("AAAAAAA=", app.getString(R.string.tlb)));
	}

	@Test
	public void countersStartAtZeroAndAreStoredInPreferences()
	{
		assertEquals(0, app.getCounter());
		assertEquals(0, app.getClickCounter());
		assertEquals(0, app.getFavClickCounter());
		app.setCounter(4);
		app.setClickCounter(5);
		app.setFavClickCounter(1);
		// A fresh instance given only the named preferences file sees the stored values, so the
		// setters must write through to that file.
		SRApplication restarted = new SRApplication();
		restarted.prefs = app.getSharedPreferences("com.cyvirix.gujarati.pref", Context.MODE_PRIVATE);
		assertEquals(4, restarted.getCounter());
		assertEquals(5, restarted.getClickCounter());
		assertEquals(1, restarted.getFavClickCounter());
	}
}
