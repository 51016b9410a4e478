package com.startapp.sdk.adsbase.adlisteners;

/** Stand-in listener of the StartApp SDK. */
public interface VideoListener {
	void onVideoCompleted();
}
