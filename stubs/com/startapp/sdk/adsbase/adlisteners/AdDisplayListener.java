package com.startapp.sdk.adsbase.adlisteners;

/** Stand-in listener of the StartApp SDK. */
public interface AdDisplayListener {
	void adHidden();
	void adNotDisplayed();
}
