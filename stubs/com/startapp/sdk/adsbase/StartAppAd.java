package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

/**
 * Stand-in for a StartApp ad: a load reports on the main looper, a shown ad is used up, a
 * rewarded one reports its completion before it hides.
 */
public class StartAppAd {
	public enum AdMode { AUTOMATIC, REWARDED_VIDEO }

	private final Handler main = new Handler(Looper.getMainLooper());
	private AdMode mode;
	private boolean ready;
	private VideoListener videoListener;

	public StartAppAd(Context context) {
	}

	public void loadAd(final AdMode mode, final AdEventListener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!StartAppSDK.initialized) {
					listener.onFailedToReceiveAd();
					return;
				}
				StartAppAd.this.mode = mode;
				ready = true;
				listener.onReceiveAd();
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void setVideoListener(VideoListener listener) {
		videoListener = listener;
	}

	public boolean showAd(final AdDisplayListener listener) {
		final boolean shown = ready;
		ready = false;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!shown) {
					listener.adNotDisplayed();
					return;
				}
				// A rewarded ad completes at once with no video played; the real SDK reports
				// completion only after the user watches it.
				if (mode == AdMode.REWARDED_VIDEO && videoListener != null) videoListener.onVideoCompleted();
				listener.adHidden();
			}
		});
		return shown;
	}
}
