/*
 * Holds one StartAppAd per type and loads each through a Handler after that type's delay, loading
 * again whenever a show closes or fails. Only the rewarded type reports its loads to the
 * LoadListener. Its video listener sets isRewardable, and showAd's close handler passes that flag
 * to the Callback.
 */
package id.norverel.jungletrap;

import android.os.Handler;
import android.util.Log;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

/**
 * Wraps StartApp ads: type 0 is the interstitial and type 1 the rewarded video. Each type loads
 * 1 s after construction and again after each close.
 */
class StartAppAds {
	private static final int SPLASH = 0, REWARD = 1;
	private Callback call;
	/**
	 * Indexed by SPLASH and REWARD.
	 */
	private StartAppAd[] ad = new StartAppAd[2];
	private boolean isRewardable;
	/**
	 * Wait in ms before each load request, per type. Every failed load adds 1000.
	 */
	private long[] delayCacheTime = {1000, 1000};
	/**
	 * Bound to the looper of the thread that builds this object, so the load requests run there.
	 */
	private Handler handler = new Handler();
	private final Ads.LoadListener loadListener;

	StartAppAds(Ads.LoadListener loadListener, AndroidLauncher activity)
	{
		this.loadListener = loadListener;
		StartAppSDK.init(activity, activity.getResources().getString(R.string.startapp_appid), false);
		ad[SPLASH] = new StartAppAd(activity);
		ad[REWARD] = new StartAppAd(activity);
		ad[REWARD].setVideoListener(new VideoListener() {
			@Override
			public void onVideoCompleted() {
				isRewardable = true;
			}
		});
		cacheAd(SPLASH);
		cacheAd(REWARD);
	}

	/**
	 * A failed load schedules this again. The delay grows by 1000 per failure and is never
	 * lowered, so after two failures the next request waits 3000 ms.
	 */
	private void cacheAd(final int type) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ad[type].loadAd(type == SPLASH ? StartAppAd.AdMode.AUTOMATIC : StartAppAd.AdMode.REWARDED_VIDEO,
						new AdEventListener() {
					@Override
					public void onReceiveAd() {
						log("onReceiveAd " + type);
						// Only the rewarded type tells the listener it is ready.
						if (type == REWARD) loadListener.onRewardLoaded();
					}

					@Override
					public void onFailedToReceiveAd() {
						log("onFailedToReceiveAd " + type);
						delayCacheTime[type] += 1000;
						cacheAd(type);
					}
				});
			}
		}, delayCacheTime[type]);
	}

	void showAd(final int type) {
		// Cleared first, so only a completion during this show counts.
		if (type == REWARD) isRewardable = false;
		ad[type].showAd(new AdDisplayListener() {
			@Override
			public void adHidden() {
				// isRewardable is true only if the video completed during this show.
				if (type == REWARD && call != null) call.onRewarded(isRewardable);
				cacheAd(type);
			}

			@Override
			public void adNotDisplayed() {
				// An ad that never showed counts as no reward.
				if (type == REWARD && call != null) call.onRewarded(false);
				cacheAd(type);
			}
		});
	}

	/**
	 * Reports whether the SDK holds a loaded ad of this type.
	 */
	boolean hasAd(int type) {
		return ad[type].isReady();
	}

	void setCallback(Callback callback) {
		this.call = callback;
	}

	private void log(String s) {
		Log.v("STARTAPP", "StartApp ## " + s);
	}

	public interface Callback {
		void onRewarded(boolean isRewarded);
	}
}
