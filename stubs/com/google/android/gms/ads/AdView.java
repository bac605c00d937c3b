// Stand-in for the ad SDK's banner view: a blank view whose loads are answered by MobileAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
		MobileAds.answer(() -> listener, null);
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}
}
