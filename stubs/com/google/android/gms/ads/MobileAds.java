// Stand-in for the ad SDK's MobileAds: no ad service is reached from here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class MobileAds
{
	/** No ad server answers here, so loads get "no fill" unless a test sets this to fill with blank ads. */
	public static boolean fill = false;

	public static void initialize(Context context, String appId)
	{
	}

	/** Answers a load afterwards on the main thread, as the SDK does, to the listener set by then. */
	static void answer(final Supplier<AdListener> listener, final Runnable onFill)
	{
		final boolean filled = fill;
		new Handler(Looper.getMainLooper()).post(() ->
		{
			if (filled && onFill != null)
			{
				onFill.run();
			}
			AdListener current = listener.get();
			if (current != null && filled)
			{
				current.onAdLoaded();
			}
			else if (current != null)
			{
				current.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}
}
