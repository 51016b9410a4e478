package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK: no network is reached. Start-up reports didInitialize on the
 * main looper, a cache request reports the cached ad there, and a shown ad is used up and stays on
 * screen until the looper runs: a rewarded one then completes and closes. Back while an ad is on
 * screen closes it early, with no reward, and is consumed. A closed ad's location caches again by
 * itself.
 */
public class Chartboost {
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static final Set<String> interstitials = new HashSet<>(), rewarded = new HashSet<>();
	private static ChartboostDelegate delegate = new ChartboostDelegate() {};
	private static boolean started;
	private static String showing;
	private static boolean showingReward;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		started = false;
		interstitials.clear();
		rewarded.clear();
		showing = null;
	}

	public static void onCreate(Activity activity) {
		main.post(new Runnable() {
			@Override
			public void run() {
				started = true;
				delegate.didInitialize();
			}
		});
	}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static void cacheInterstitial(String location) {
		cache(location, false);
	}

	public static void cacheRewardedVideo(String location) {
		cache(location, true);
	}

	private static void cache(final String location, final boolean reward) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					if (reward) delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.INTERNAL);
					else delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNAL);
				} else if (reward) {
					rewarded.add(location);
					delegate.didCacheRewardedVideo(location);
				} else {
					interstitials.add(location);
					delegate.didCacheInterstitial(location);
				}
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return rewarded.contains(location);
	}

	public static void showInterstitial(String location) {
		show(location, interstitials, false);
	}

	public static void showRewardedVideo(String location) {
		show(location, rewarded, true);
	}

	private static void show(final String location, Set<String> cached, boolean reward) {
		if (showing != null || !cached.remove(location)) return;
		showing = location;
		showingReward = reward;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (location.equals(showing)) close(true);
			}
		});
	}

	private static void close(boolean watched) {
		String location = showing;
		showing = null;
		cache(location, showingReward);
		if (!showingReward) {
			delegate.didCloseInterstitial(location);
			return;
		}
		if (watched) delegate.didCompleteRewardedVideo(location, 1);
		delegate.didCloseRewardedVideo(location);
	}

	public static boolean onBackPressed() {
		if (showing == null) return false;
		close(false);
		return true;
	}

	public static void onStart(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onStop(Activity activity) {}

	public static void onDestroy(Activity activity) {
		showing = null;
	}
}
