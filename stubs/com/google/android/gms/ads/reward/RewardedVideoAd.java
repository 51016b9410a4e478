package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for an AdMob rewarded video: a shown video is used up and reports opening, start,
 * completion and reward, then its close. A destroyed one loads no more.
 */
public class RewardedVideoAd {
	private final Handler main = new Handler(Looper.getMainLooper());
	private RewardedVideoAdListener listener;
	private boolean loaded, destroyed;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		MobileAds.load(destroyed ? null : request, new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.onRewardedVideoAdLoaded();
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onRewardedVideoAdFailedToLoad(0);
			}
		});
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoStarted();
				listener.onRewardedVideoCompleted();
				listener.onRewarded(new RewardItem() {});
				listener.onRewardedVideoAdClosed();
			}
		});
	}

	public void resume(Context context) {}

	public void pause(Context context) {}

	public void destroy(Context context) {
		destroyed = true;
		loaded = false;
	}
}
