package com.unity3d.ads;

/** Stand-in listener of the Unity Ads SDK. */
public interface IUnityAdsListener {
	void onUnityAdsReady(String placement);
	void onUnityAdsStart(String placement);
	void onUnityAdsFinish(String placement, UnityAds.FinishState finishState);
	void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
