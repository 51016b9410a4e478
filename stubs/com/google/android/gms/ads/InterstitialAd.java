package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for an AdMob interstitial: a shown ad is used up and reports its close. */
public class InterstitialAd {
	private AdListener listener = new AdListener() {};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * The ad unit ID is ignored here; the real SDK loads ads for that unit.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		MobileAds.load(request, new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.onAdLoaded();
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onAdFailedToLoad(0);
			}
		});
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		MobileAds.MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onAdClosed();
			}
		});
	}
}
