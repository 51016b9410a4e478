package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in base of the Audience Network's full-screen ads: a load reports on the main looper and
 * fails while the device is offline; a destroyed ad is invalidated and its loads report nothing;
 * a shown ad is used up.
 */
public abstract class AdBase implements Ad {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final ConnectivityManager connectivity;
	private boolean loaded, destroyed;

	AdBase(Context context) {
		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public interface Listener {
		void onError(Ad ad, AdError adError);
		void onAdLoaded(Ad ad);
	}

	void load(final Listener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) return;
				if (connectivity.getActiveNetworkInfo() == null) {
					listener.onError(AdBase.this, new AdError("no network"));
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
