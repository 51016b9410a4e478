/*
 * Chooses among five ad wrappers for interstitials and rewarded videos, tries them in a fixed
 * order and shows the first whose hasAd is true. A shared LoadListener lets a reward load from any
 * wrapper start a video that was requested before one was ready. Frequency capping keeps one
 * boolean per slot: it is set when an ad is shown and cleared by a Runnable posted on a Handler
 * after the slot's interval. Reward results from every wrapper go through confirmReward, which
 * passes at most one result per showReward call to the caller's listener, and lifecycle calls are
 * forwarded to the wrappers that take them.
 */
package id.norverel.jungletrap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

class Ads {

    /**
     * Slot indices shared with every wrapper and with the capping arrays.
     */
    public static final int SPLASH = 0, REWARD = 1;
    private AdmobAds admobAds;
    private FacebookAds facebookAds;
    private StartAppAds startAppAds;
    private MyUnityAds unityAds;
    private ChartBoostAds chartBoostAds;
    /**
     * capping[type] true means the slot is still inside its minimum interval: showInterstitial
     * skips unless forced, and showReward reports false.
     */
    private boolean[] capping;
    /**
     * Lets a listener hear at most once per showReward, even when a wrapper reports several times
     * for one video.
     */
    private boolean isWaitingForReward;
    /**
     * Set when a reward video was requested before any wrapper had one; the next onRewardLoaded
     * consumes it and shows the video to rewardListener.
     */
    private boolean showRewardVideoOnLoaded;
    private RewardListener rewardListener;
    private long[] cappingFreq;
    private Runnable[] cappingTrigger;
    private Handler handler;

    /**
     * context must be an AndroidLauncher, or the casts below throw ClassCastException.
     */
    Ads(Context context){
        capping = new boolean[]{false, false};
        cappingFreq = new long[2];
        cappingTrigger = new Runnable[2];
        handler = new Handler();
        LoadListener loadListener = new LoadListener() {
            @Override
            public void onRewardLoaded() {
                // Cleared before showReward runs, so a second load callback cannot start a second
                // video for the same request.
                if(showRewardVideoOnLoaded){
                    showRewardVideoOnLoaded = false;
                    showReward(rewardListener);
                }
            }
        };

        admobAds = new AdmobAds(loadListener, (AndroidLauncher) context);
        facebookAds = new FacebookAds(loadListener, (Activity)context);
        chartBoostAds = new ChartBoostAds(loadListener, (AndroidLauncher)context);
        startAppAds = new StartAppAds(loadListener, (AndroidLauncher) context);
        unityAds = new MyUnityAds(loadListener, (AndroidLauncher) context);

        // 1000 * 60 * 2 = 120000 ms between interstitials and 1000 ms between reward videos. This
        // also starts both caps, so no unforced interstitial appears within two minutes of
        // startup.
        setFrequencyCapping(1000 *  60 * 2, 1000);
    }

    /**
     * True if any wrapper has a rewarded video ready.
     */
    boolean hasReward(){
        return admobAds.hasAd(REWARD) ||
                facebookAds.hasAd(REWARD) ||
                chartBoostAds.hasAd(REWARD) ||
                startAppAds.hasAd(REWARD) ||
                unityAds.hasAd(REWARD);
    }

    boolean hasActionReward(){
        return false;
    }

    void showInterstitial(boolean force){
        // force skips the cap check, but a forced ad that shows still restarts the cap below.
        if(!force && capping[SPLASH]){
            log("Cancel show Interstitial, not the time");
            return;
        }
        log("Show Interstitial");
        boolean isAdsShowing;
        // The assignment in each condition records whether a wrapper matched; the chain stops at
        // the first ready one, in the order admobAds, facebookAds, chartBoostAds, unityAds,
        // startAppAds.
        if(isAdsShowing = admobAds.hasAd(SPLASH)){
            admobAds.showAd(SPLASH);
        }else if(isAdsShowing = facebookAds.hasAd(SPLASH)){
            facebookAds.showAd(SPLASH);
        }else if(isAdsShowing = chartBoostAds.hasAd(SPLASH)){
            chartBoostAds.showAd(SPLASH);
        }else if(isAdsShowing = unityAds.hasAd(SPLASH)){
            unityAds.showAd(SPLASH);
        }else if(isAdsShowing = startAppAds.hasAd(SPLASH)){
            startAppAds.showAd(SPLASH);
        }
        // The interval starts when the show is requested, not when the ad closes.
        if (isAdsShowing) setCapping(SPLASH);
    }

    void showReward(RewardListener listener){
        log("Show Reward Video");
        // Raised before the cap check, so the capped path and the no-ad path can report false
        // through confirmReward.
        isWaitingForReward = true;
        if(capping[REWARD]){
            log("Cancel Reward Video, capping frequency not reach");
            confirmReward(listener, false);
            return;
        }
        boolean isAdsShowing;
        if(isAdsShowing = admobAds.hasAd(REWARD)){
            // The callback is set just before showing, so this wrapper's result reaches this
            // call's listener.
            admobAds.setCallback(getAdmobListener(listener));
            admobAds.showAd(REWARD);
        }else if(isAdsShowing = facebookAds.hasAd(REWARD)){
            facebookAds.setCallback(getFBListener(listener));
            facebookAds.showAd(REWARD);
        }else if(isAdsShowing = chartBoostAds.hasAd(REWARD)){
            chartBoostAds.setCallback(getCboostListener(listener));
            chartBoostAds.showAd(REWARD);
        }else if(isAdsShowing = unityAds.hasAd(REWARD)){
            unityAds.setCallback(getUnityListener(listener));
            unityAds.showAd(REWARD);
        }else if(isAdsShowing = startAppAds.hasAd(REWARD)){
            startAppAds.setCallback(getStartListener(listener));
            startAppAds.showAd(REWARD);
        }else{
            // No wrapper is ready, so the listener hears false at once.
            confirmReward(listener, false);
        }

        if (isAdsShowing) setCapping(REWARD);
    }

    void showActionReward(ActionRewardListener rewardListener){
    }

    /**
     * When no video is ready only the latest listener is kept; a later call replaces an earlier
     * one.
     */
    void showRewardVideoOnLoaded(RewardListener rewardListener){
        if(hasReward()){
            showReward(rewardListener);
        }else{
            showRewardVideoOnLoaded = true;
            this.rewardListener = rewardListener;
        }
    }

    /**
     * Cancels only the pending show; rewardListener is left in place.
     */
    void abortRewardVideoOnLoaded(){
        showRewardVideoOnLoaded = false;
    }

    /**
     * Only the first report after a showReward call gets through; for example, a close arriving
     * after a click already reported for the same video does nothing.
     */
    private void confirmReward(RewardListener listener, boolean isRewarded) {
        if(isWaitingForReward){
            isWaitingForReward =false;
            listener.onRewarded(isRewarded);
        }
    }

    private void setFrequencyCapping(long splashCapTime, long rewardCapTime){
        cappingFreq[SPLASH] = splashCapTime;
        cappingFreq[REWARD] = rewardCapTime;
        cappingTrigger[SPLASH] = new Runnable() {
            @Override
            public void run() {
                capping[SPLASH] = false;
            }
        };
        setCapping(SPLASH);
        cappingTrigger[REWARD] = new Runnable() {
            @Override
            public void run() {
                capping[REWARD] = false;
            }
        };
        setCapping(REWARD);
    }

    /**
     * Removing the pending Runnable first restarts the interval instead of letting an older timer
     * clear the cap early: shows at 0 s and 90 s keep interstitials capped until 210 s.
     */
    private void setCapping(final int type){
        capping[type] = true;
        handler.removeCallbacks(cappingTrigger[type]);
        handler.postDelayed(cappingTrigger[type], cappingFreq[type]);
    }

    /**
     * Each adapter forwards to confirmReward with the listener captured when the ad was shown.
     */
    private AdmobAds.Callback getAdmobListener(final RewardListener listener){
        return new AdmobAds.Callback() {
            @Override
            public void onRewarded(boolean isReward) {
                confirmReward(listener, isReward);
            }
        };
    }
    private ChartBoostAds.Callback getCboostListener(final RewardListener listener){
        return new ChartBoostAds.Callback() {
            @Override
            public void onRewarded(boolean isReward) {
                confirmReward(listener, isReward);
            }
        };
    }
    private MyUnityAds.Callback getUnityListener(final RewardListener listener){
        return new MyUnityAds.Callback() {
            @Override
            public void onRewarded(boolean isReward) {
                confirmReward(listener, isReward);
            }
        };
    }
    private StartAppAds.Callback getStartListener(final RewardListener listener){
        return new StartAppAds.Callback() {
            @Override
            public void onRewarded(boolean isReward) {
                confirmReward(listener, isReward);
            }
        };
    }
    private FacebookAds.Callback getFBListener(final RewardListener listener){
        return new FacebookAds.Callback() {
            @Override
            public void onRewarded(boolean isReward) {
                confirmReward(listener, isReward);
            }
        };
    }

    void onStart(){
        chartBoostAds.onStart();
    }

    /**
     * Only admobAds and chartBoostAds get pause and resume; onStart and onStop go to chartBoostAds
     * alone.
     */
    void onPause(){
        admobAds.onPause();
        chartBoostAds.onPause();
    }

    void onResume(){
        admobAds.onResume();
        chartBoostAds.onResume();
    }

    void onStop(){
        chartBoostAds.onStop();
    }

    /**
     * True when Chartboost handled the back press, in which case the activity skips its default
     * handling.
     */
    boolean onBackPressed(){
        return chartBoostAds.onBackPressed();
    }

    void onDestroy(){
        admobAds.onDestroy();
        chartBoostAds.onDestroy();
        facebookAds.onDestroy();
    }

    private void log(String s){
        Log.v("ADVERTZ", "Advert ## " + s);
    }

    public interface RewardListener {
        void onRewarded(boolean isReward);
    }

    public interface LoadListener {
        void onRewardLoaded();
    }

    public interface ActionRewardListener {
        void onActionRewarded(boolean isReward);
    }
}
