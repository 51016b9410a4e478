package com.facebook.ads;

/** Stand-in listener of an Audience Network interstitial. */
public interface InterstitialAdListener extends AdBase.Listener {
	void onInterstitialDisplayed(Ad ad);
	void onInterstitialDismissed(Ad ad);
	void onAdClicked(Ad ad);
	void onLoggingImpression(Ad ad);
}
