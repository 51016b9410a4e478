/*
 * Shows Audience Network interstitial and rewarded video ads for the game. The constructor starts
 * SDK initialization and builds each ad object with its load config and listener. The init
 * callback queues the first loads. Listeners queue a fresh load through cacheAd after a dismiss,
 * close or error. The rewarded listener also tells loadListener when a video is ready and reports
 * the outcome to the registered Callback. Callers poll hasAd before showAd, and showAd clears the
 * reward flag that the listeners later report.
 */
package id.norverel.jungletrap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Wraps Audience Network ads: type 0 is the interstitial and type 1 the rewarded video. Ads load
 * only after SDK init and reload after each dismiss, close or error.
 */
class FacebookAds {
	private static final boolean ENABLE=true;
	private static final boolean DEBUG=false;
	/**
	 * Set by setCallback and may be null; both rewarded listeners check it before reporting.
	 */
	private Callback call;
	private RewardedVideoAd rewardedVideoAd;
	private RewardedVideoAd.RewardedVideoLoadAdConfig rewardConfig;
	private InterstitialAd interstitialAd;
	private InterstitialAd.InterstitialLoadAdConfig interstitialConfig;
	/**
	 * Cleared by showAd just before a rewarded show, set only on completion, and reported on close
	 * or error; a video closed early therefore reports false.
	 */
	private boolean isRewardable;
	/**
	 * Delay in milliseconds before a queued load, indexed directly by ad type, so cacheAd accepts
	 * only types 0 and 1.
	 */
	private long[] delayCacheTime={5000,5000};
	/**
	 * Created with no looper argument, so queued loads run on the looper of the thread that built
	 * this object.
	 */
	private Handler handler=new Handler();

	FacebookAds(final Ads.LoadListener loadListener, final Activity activity)
	{
		// The ad objects get the application context rather than the activity.
		final Context context=activity.getApplicationContext();
		final String interstitialId=activity.getResources().getString(R.string.fan_interstitial);
		final String rewardId=activity.getResources().getString(R.string.fan_reward);

		AudienceNetworkAds.buildInitSettings(context)
			.withInitListener(new AudienceNetworkAds.InitListener() {
				@Override
				public void onInitialized(AudienceNetworkAds.InitResult initResult)
				{
					log("onInitialized "+initResult.getMessage());
					// The loads are posted after a delay, so they run after the constructor has
					// assigned both load configs below.
					cacheAd(Ads.SPLASH);
					cacheAd(Ads.REWARD);
				}
			})
			.initialize();

		interstitialAd = new InterstitialAd(context, interstitialId);

		interstitialConfig = interstitialAd.buildLoadAdConfig()
	            .withAdListener(new InterstitialAdListener() {
	                @Override
	                public void onInterstitialDisplayed(Ad ad) {
						log("onInterstitialDisplayed interstitial");
	                }

	                @Override
	                public void onInterstitialDismissed(Ad ad) {
						log("onInterstitialDismissed interstitial");
						// Reloads after each dismissal so a later hasAd can find a fresh ad.
						cacheAd(Ads.SPLASH);
	                }

	                @Override
	                public void onError(Ad ad, AdError adError) {
						log("onError interstitial "+adError.getErrorMessage());
						cacheAd(Ads.SPLASH);
	                }

	                @Override
	                public void onAdLoaded(Ad ad) {
						log("onAdLoaded interstitial");
	                }

	                @Override
	                public void onAdClicked(Ad ad) {
						log("onAdClicked interstitial");
	                }

	                @Override
	                public void onLoggingImpression(Ad ad) {
						log("onLoggingImpression interstitial");
	                }
	            }).build();

	    rewardedVideoAd = new RewardedVideoAd(context, rewardId);

		rewardConfig = rewardedVideoAd.buildLoadAdConfig()
			   .withAdListener(new RewardedVideoAdListener() {
				@Override
				public void onRewardedVideoCompleted() {
					log("onRewardedVideoCompleted");
					isRewardable=true;
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					log("onLoggingImpression rewarded");
				}

				@Override
				public void onRewardedVideoClosed() {
					log("onRewardedVideoClosed rewarded");
				    if (call!=null)
				    	call.onRewarded(isRewardable);
					cacheAd(Ads.REWARD);
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					log("onError rewarded "+adError.getErrorMessage());
				    // An error also reports through the callback, so a caller waiting on a
				    // rewarded show still gets an answer; the flag is false unless completion came
				    // first.
				    if (call!=null)
					   	call.onRewarded(isRewardable);
					cacheAd(Ads.REWARD);
				}

				@Override
				public void onAdLoaded(Ad ad) {
					log("onAdLoaded rewarded");
					// Only the rewarded ad notifies loadListener; interstitial loads are only
					// logged.
					loadListener.onRewardLoaded();
				}

				@Override
				public void onAdClicked(Ad ad) {
				}
			})
			.build();


	}

	/**
	 * Any type other than the interstitial shows the rewarded video; neither branch checks hasAd
	 * first.
	 */
	void showAd(int type) {
		if (type==Ads.SPLASH)
		{
			interstitialAd.show();
		} else
		{
			isRewardable=false;
			rewardedVideoAd.show();
		}
	}

	/**
	 * Queues a load on the handler instead of loading at once; the type also picks the delay from
	 * delayCacheTime.
	 */
	private void cacheAd(final int type) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (type==Ads.SPLASH)
					interstitialAd.loadAd(interstitialConfig);
				else
					rewardedVideoAd.loadAd(rewardConfig);
			}
		}, delayCacheTime[type]);
	}

	/**
	 * An ad counts as available only when it is loaded and the SDK has not invalidated it.
	 */
	boolean hasAd(int type) {
		if (type==Ads.SPLASH)
			return interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
		return rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
	}

	void setCallback(Callback callback) {
		this.call = callback;
	}

	void onDestroy() {
		if (interstitialAd !=null)
			interstitialAd.destroy();
		if (rewardedVideoAd !=null)
			rewardedVideoAd.destroy();
	}

	private void log(String s) {
    }

	public interface Callback {
		void onRewarded(boolean isRewarded);
	}
}
