// Stand-in for the ad SDK's InterstitialAd: a filled ad is blank and closes as soon as it is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		MobileAds.answer(() -> listener, () -> loaded = true);
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		if (loaded)
		{
			loaded = false;
			if (listener != null) listener.onAdClosed();
		}
	}
}
