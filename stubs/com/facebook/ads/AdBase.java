package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in base of the Audience Network's full-screen ads: a load reports on the main looper, a
 * destroyed ad is invalidated and loads no more, a shown ad is used up.
 */
public abstract class AdBase implements Ad {
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean loaded, destroyed;

	public interface Listener {
		void onError(Ad ad, AdError adError);
		void onAdLoaded(Ad ad);
	}

	void load(final Listener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					listener.onError(AdBase.this, new AdError("ad destroyed"));
					return;
				}
				loaded = true;
				listener.onAdLoaded(AdBase.this);
			}
		});
	}

	/** Uses the ad up and runs the show's reports on the main looper; false when none is loaded. */
	boolean show(Runnable reports) {
		if (!loaded || destroyed) return false;
		loaded = false;
		main.post(reports);
		return true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean isAdInvalidated() {
		return destroyed;
	}

	public void destroy() {
		destroyed = true;
		loaded = false;
	}
}
