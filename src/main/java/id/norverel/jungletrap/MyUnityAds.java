/*
 * Shows Unity Ads interstitial and rewarded placements, whose IDs come from string resources. The
 * constructor initializes the SDK and adds one listener. The listener tells loadListener when the
 * rewarded placement is ready and reports each rewarded finish through Callback, true only when
 * the state is COMPLETED. hasAd reports false until the SDK is initialized, then checks whether
 * the placement is READY.
 */
package id.norverel.jungletrap;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class MyUnityAds {
	private static final boolean ENABLE=true;
	private static final boolean DEBUG=false;
	private Activity activity;
	private Callback call;
	private String reward;
	private String interstitial;

	MyUnityAds(final Ads.LoadListener loadListener, Activity activity)
	{
		this.activity=activity;
		interstitial=activity.getResources().getString(R.string.unity_interstitial);
		reward=activity.getResources().getString(R.string.unity_reward);
		// The final false leaves test mode off.
		UnityAds.initialize(activity, activity.getResources().getString(R.string.unity_appid), false);
		UnityAds.addListener(new IUnityAdsListener() {
			@Override
			public void onUnityAdsReady(String placement) {
				log("onUnityAdsReady "+placement);
				if (placement.equals(reward)){
					loadListener.onRewardLoaded();
				}
			}

			@Override
			public void onUnityAdsStart(String placement) {
				log("onUnityAdsStart "+placement);
			}
			@Override
			public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {
				log("onUnityAdsFinish "+placement+" finishState "+finishState);
				// Interstitial finishes are only logged and are never passed to the callback.
				if (placement.equals(reward) && call!=null)
				{
					if (finishState== UnityAds.FinishState.COMPLETED)
						call.onRewarded(true);
					else
						call.onRewarded(false);
				}
			}
			@Override
			public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
				// Errors are only logged; no callback fires, so a caller waiting on a reward is
				// not notified from here.
				log("onUnityAdsError "+error+" message "+message);
			}
		});
	}

	/**
	 * Types other than the two known ones show nothing.
	 */
	void showAd(int type) {
		if (type==Ads.SPLASH)
			UnityAds.show(activity,interstitial);
		else if (type==Ads.REWARD)
			UnityAds.show(activity,reward);
	}

	boolean hasAd(int type) {
		if (!UnityAds.isInitialized()) return false;
		String key="";
		if (type==Ads.SPLASH) key=interstitial; else if (type==Ads.REWARD) key=reward;
		return UnityAds.getPlacementState(key).equals(UnityAds.PlacementState.READY);
	}

	void setCallback(Callback callback) {
		this.call = callback;
	}

	private void log(String s) {
		Log.v("UADS","Unity// "+s);
    }

	public interface Callback {
		void onRewarded(boolean isRewarded);
	}
}
