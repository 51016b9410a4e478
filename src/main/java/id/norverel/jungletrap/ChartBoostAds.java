/*
 * Wraps the Chartboost SDK for the interstitial and rewarded-video slots, using the "Default"
 * location for both. The constructor starts the SDK with credentials from string resources and
 * installs a delegate; after didInitialize both slots are requested through cacheAd, and each
 * failed load retries after a delay that grows by one second. hasAd asks the SDK directly instead
 * of tracking readiness here. Reward results go to the Callback given to setCallback, carrying a
 * flag set when a rewarded video completes, and the activity lifecycle is forwarded to the SDK.
 */
package id.norverel.jungletrap;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

class ChartBoostAds {

    /**
     * ENABLE gates only cacheAd; showing, hasAd and the lifecycle calls do not check it.
     */
    private final static boolean ENABLE = true;
    private final static int SPLASH = 0, REWARD = 1;

    private Activity activity;
    private Callback call;
    /**
     * Set when a video completes and cleared only on close, so dismiss and click reports before
     * the close send the current value.
     */
    private boolean isRewardable = false;
    private long[] delayCacheTime = {1000, 1000};
    private Handler handler;

    /**
     * Chartboost.onCreate runs during construction, which Ads performs from the activity's
     * onCreate.
     */
    ChartBoostAds(Ads.LoadListener loadListener, AndroidLauncher activity){
        this.activity = activity;
        handler = new Handler();
        Chartboost.startWithAppId(activity,
                activity.getResources().getString(R.string.chartboost_appid),
                activity.getResources().getString(R.string.chartboost_appsign));
        Chartboost.onCreate(activity);
        Chartboost.setDelegate(new ChartboostDelegate(){
            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                super.didCompleteRewardedVideo(location, reward);
                isRewardable = true;
            }

            @Override
            public void didInitialize() {
                super.didInitialize();
                log("Chartboost initialize");
                cacheAd(SPLASH);
                cacheAd(REWARD);
            }

            @Override
            public void didCacheInterstitial(String location) {
                super.didCacheInterstitial(location);
                log("Chartboost didCacheInterstitial");
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                super.didCacheRewardedVideo(location);
                log("Chartboost didCacheRewardedVideo");
                // Tells Ads that a video is ready, so a pending show-on-load request can be
                // served.
                loadListener.onRewardLoaded();
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                super.didFailToLoadInterstitial(location, error);
                log("Chartboost didFailToLoadInterstitial : " + error.name());
                // The first retry waits 2000 ms, the second 3000 ms, and so on.
                delayCacheTime[SPLASH] += 1000;
                cacheAd(SPLASH);
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                super.didFailToLoadRewardedVideo(location, error);
                log("Chartboost didFailToLoadRewardedVideo : " + error.name());
                delayCacheTime[REWARD] += 1000;
                cacheAd(REWARD);
            }

            @Override
            public void didCloseInterstitial(String location) {
                super.didCloseInterstitial(location);
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                super.didCloseRewardedVideo(location);
                // Delivers the completion flag, then resets it for the next video.
                if(call != null)call.onRewarded(isRewardable);
                isRewardable = false;
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                super.didDismissRewardedVideo(location);
                // Dismiss and click also report the current flag without clearing it; Ads keeps
                // only the first report for each showReward call.
                if(call != null)call.onRewarded(isRewardable);
            }

            @Override
            public void didClickRewardedVideo(String location) {
                super.didClickRewardedVideo(location);
                if(call != null)call.onRewarded(isRewardable);
            }
        });
    }

    /**
     * Posts the cache request on the handler after the slot's current delay, which failure
     * callbacks raise just before calling this.
     */
    private void cacheAd(final int type) {
        if(!ENABLE)return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(type == SPLASH) {
                    Chartboost.cacheInterstitial("Default");
                    log("request interstitial");
                }else{
                    Chartboost.cacheRewardedVideo("Default");
                    log("request reward");
                }
            }
        }, delayCacheTime[type]);
    }

    /**
     * Ads calls this only after hasAd returned true for the slot.
     */
    void showAd(int type){
        if(type == SPLASH) {
            Chartboost.showInterstitial("Default");
        }else{
            Chartboost.showRewardedVideo("Default");
        }
    }

    boolean hasAd(int type){
        // Any type other than SPLASH is treated as the rewarded slot.
        return type == SPLASH ? Chartboost.hasInterstitial("Default") : Chartboost.hasRewardedVideo("Default");
    }

    void setCallback(Callback call){
        this.call = call;
    }

    void onStart(){
        Chartboost.onStart(activity);
    }

    void onPause(){
        Chartboost.onPause(activity);
    }

    void onResume(){
        Chartboost.onResume(activity);
    }

    void onStop() {
        Chartboost.onStop(activity);
    }

    /**
     * Returns the SDK's answer on whether it handled the press; AndroidLauncher then skips its
     * default back handling.
     */
    boolean onBackPressed(){
        return Chartboost.onBackPressed();
    }

    void onDestroy(){
        Chartboost.onDestroy(activity);
    }

    private void log(String s){
        Log.v("CHARTBOOST", "Chartboost ## " + s);
    }

    public interface Callback{
        void onRewarded(boolean isReward);
    }
}
