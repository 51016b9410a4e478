package com.startapp.sdk.adsbase;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK: no network is reached. Ads load only after init.
 */
public class StartAppSDK {
	static boolean initialized;

	public static void init(Context context, String appId, boolean returnAds) {
		initialized = true;
	}
}
