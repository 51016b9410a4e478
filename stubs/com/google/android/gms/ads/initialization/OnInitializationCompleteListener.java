package com.google.android.gms.ads.initialization;

/** Stand-in listener of AdMob's start-up. */
public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus status);
}
