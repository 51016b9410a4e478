package com.google.android.gms.ads;

/** Stand-in for AdMob's ad listener: every report does nothing unless overridden. */
public abstract class AdListener {
	public void onAdLoaded() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdClosed() {}
}
