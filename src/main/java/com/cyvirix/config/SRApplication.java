/*
 * Keeps three integer counters in the app's private shared preferences, each under its own key.
 * Each getter returns 0 until a value is stored, and each setter writes synchronously. prefs is
 * filled in onCreate, so the counters work only after the application has started.
 */
package com.cyvirix.config;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.StrictMode;

public class SRApplication extends Application
{
	public SharedPreferences prefs;
	public static String kAddCntclk = "cdaddclkn";
	public static String kClickCntclk = "grclickclkn";
	public static String kFavClickCntclk = "grfavclickclkn";
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Installs a VM policy built with no checks enabled.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		prefs = getSharedPreferences("com.cyvirix.gujarati.pref",MODE_PRIVATE);	
	}
	

	public int getCounter()
	{
		return (prefs.getInt(kAddCntclk, 0));
	}

	public void setCounter(int counter)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(kAddCntclk, counter);
		// commit blocks until the value is written, so a read straight after sees it.
		editor.commit();
	}

	public int getClickCounter()
	{
		return (prefs.getInt(kClickCntclk, 0));
	}

	public void setClickCounter(int counter)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(kClickCntclk, counter);
		editor.commit();
	}

	public int getFavClickCounter()
	{
		return (prefs.getInt(kFavClickCntclk, 0));
	}

	public void setFavClickCounter(int counter)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(kFavClickCntclk, counter);
		editor.commit();
	}

}
