package com.google.android.gms.ads.reward;

/** Stand-in listener of an AdMob rewarded video. */
public interface RewardedVideoAdListener {
	void onRewardedVideoAdLoaded();
	void onRewardedVideoAdOpened();
	void onRewardedVideoStarted();
	void onRewardedVideoAdClosed();
	void onRewarded(RewardItem rewardItem);
	void onRewardedVideoAdLeftApplication();
	void onRewardedVideoAdFailedToLoad(int errorCode);
	void onRewardedVideoCompleted();
}
