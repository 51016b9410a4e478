package com.facebook.ads;

/** Stand-in listener of an Audience Network rewarded video. */
public interface RewardedVideoAdListener extends AdBase.Listener {
	void onRewardedVideoCompleted();
	void onLoggingImpression(Ad ad);
	void onRewardedVideoClosed();
	void onAdClicked(Ad ad);
}
