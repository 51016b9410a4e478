package com.facebook.ads;

import android.content.Context;

/** Stand-in for an Audience Network rewarded video: showing reports impression, completion, close. */
public class RewardedVideoAd extends AdBase {
	private RewardedVideoAdListener listener;

	public RewardedVideoAd(Context context, String placementId) {
		super(context);
	}

	public RewardedVideoLoadAdConfig buildLoadAdConfig() {
		return new RewardedVideoLoadAdConfig();
	}

	public void loadAd(RewardedVideoLoadAdConfig config) {
		listener = config.listener;
		load(listener);
	}

	public boolean show() {
		return show(new Runnable() {
			@Override
			public void run() {
				// All reports run at once with no video played; the real SDK reports completion
				// only after playback.
				listener.onLoggingImpression(RewardedVideoAd.this);
				listener.onRewardedVideoCompleted();
				listener.onRewardedVideoClosed();
			}
		});
	}

	public static class RewardedVideoLoadAdConfig {
		private RewardedVideoAdListener listener;

		public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) {
			this.listener = listener;
			return this;
		}

		public RewardedVideoLoadAdConfig build() {
			return this;
		}
	}
}
