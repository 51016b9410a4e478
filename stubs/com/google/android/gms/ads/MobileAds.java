package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the AdMob SDK: no network is reached. Initialising reports complete on the main
 * looper, and ads load only after it.
 */
public class MobileAds {
	static final Handler MAIN = new Handler(Looper.getMainLooper());
	static boolean initialized;

	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		initialized = false;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				initialized = true;
				listener.onInitializationComplete(new InitializationStatus() {});
			}
		});
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd();
	}

	/** Runs the load on the main looper: it succeeds once initialised and with a request. */
	public static void load(final AdRequest request, final Runnable loaded, final Runnable failed) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (initialized && request != null) loaded.run(); else failed.run();
			}
		});
	}
}
