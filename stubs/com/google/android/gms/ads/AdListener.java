// Stand-in for the ad SDK's AdListener: callbacks to override, empty by default.
package com.google.android.gms.ads;

public class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}

	public void onAdClosed()
	{
	}
}
