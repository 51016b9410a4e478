package com.facebook.ads;

import android.content.Context;

/** Stand-in for an Audience Network interstitial: showing reports display, impression, dismissal. */
public class InterstitialAd extends AdBase {
	private InterstitialAdListener listener;

	/**
	 * The placement ID is ignored here; the real SDK requests ads for that placement.
	 */
	public InterstitialAd(Context context, String placementId) {
		super(context);
	}

	public InterstitialLoadAdConfig buildLoadAdConfig() {
		return new InterstitialLoadAdConfig();
	}

	public void loadAd(InterstitialLoadAdConfig config) {
		listener = config.listener;
		load(listener);
	}

	public boolean show() {
		return show(new Runnable() {
			@Override
			public void run() {
				listener.onInterstitialDisplayed(InterstitialAd.this);
				listener.onLoggingImpression(InterstitialAd.this);
				listener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
	}

	public static class InterstitialLoadAdConfig {
		private InterstitialAdListener listener;

		public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
			this.listener = listener;
			return this;
		}

		public InterstitialLoadAdConfig build() {
			return this;
		}
	}
}
