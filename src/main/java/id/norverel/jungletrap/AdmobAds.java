/*
 * Wraps the AdMob interstitial and rewarded-video units behind the SPLASH and REWARD slot indices
 * that Ads uses. The constructor builds one shared request, initializes the SDK and attaches
 * listeners; the initialization callback requests both slots through cacheAd, which posts each
 * load on a Handler after that slot's current delay. Listeners set the loaded flags that hasAd
 * reads, retry failed loads with a delay that grows by one second each time, and request a new ad
 * after a close. showAd clears the flag before showing, and closing a rewarded video hands the
 * earned flag to the Callback given to setCallback.
 */
package id.norverel.jungletrap;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class AdmobAds{

    /**
     * Used in place of the string resources only when DEBUG is true.
     */
    private final static String rewardDemo = "ca-app-pub-3940256099942544/5224354917";
    private final static String interstitialDemo = "ca-app-pub-3940256099942544/1033173712";
    private final static String appIdDemo = "ca-app-pub-3940256099942544~3347511713";
    /**
     * ENABLE false turns initialization, loading, showing and the lifecycle calls into no-ops and
     * makes hasAd return false.
     */
    private final static boolean DEBUG = false;
    private final static boolean ENABLE = true;
    /**
     * Slot indices into loaded and delayCacheTime; they match Ads.SPLASH and Ads.REWARD, which
     * callers pass to showAd and hasAd.
     */
    private final static int SPLASH = 0, REWARD = 1;

    private Activity activity;
    private Callback call;
    /**
     * Per-slot ready flags: set by the load listeners, cleared by showAd, read by hasAd.
     */
    private boolean[] loaded = {false, false};
    /**
     * Set when the SDK grants the reward and cleared after the close reports it, so a video closed
     * before the reward reports false.
     */
    private boolean isRewardable = false;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Per-slot wait in milliseconds before a load request; each failed load adds 1000, so after
     * three failures the next interstitial request waits 4000 ms. Nothing in this class lowers it.
     */
    private long[] delayCacheTime = {1000, 1000};
    private Handler handler;
    private AdRequest adRequest;

    /**
     * The request and the handler are created before the ENABLE check, so cacheAd always has both;
     * new Handler() binds to the constructing thread's Looper, and every posted load runs there.
     */
    AdmobAds(Ads.LoadListener loadListener, AndroidLauncher activity){
        adRequest = new AdRequest.Builder()
                .addKeyword("Loan")
                .addKeyword("Student Loan")
                .addKeyword("Home Loans")
                .addKeyword("Equity Loans")
                .addKeyword("Mortgage")
                .addKeyword("Conference call")
                .addKeyword("Help Desk Outsourcing")
                .build();
        this.activity = activity;
        handler = new Handler();
        if(!ENABLE)return;
        // The callback starts the first load for both slots; the listeners below are attached as
        // soon as this call returns.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                cacheAd(SPLASH);
                cacheAd(REWARD);
            }
        });

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(!DEBUG ? activity.getResources().getString(R.string.admob_interstitial) : interstitialDemo);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                log("admob interstitial onAdLoaded");
                loaded[SPLASH] = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                log("admob interstitial onAdFailedToLoad : error code " + errorCode);
                // The wait is raised before cacheAd reads it, so this retry already uses the
                // longer delay.
                delayCacheTime[SPLASH] += 1000;
                cacheAd(SPLASH);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A fresh interstitial is requested after each dismissal; loaded stays false until
                // that load succeeds.
                cacheAd(SPLASH);
            }
        });

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                log("admob onRewardedVideoAdLoaded");
                loaded[REWARD] = true;
                // Lets Ads show a reward video that a caller asked to see as soon as one loads.
                loadListener.onRewardLoaded();
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reports whether onRewarded fired during this showing to the Callback Ads set
                // last; nothing is reported if no Callback has been set.
                if(call != null)call.onRewarded(isRewardable);
                isRewardable = false;
                cacheAd(REWARD);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                isRewardable = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Reports only a reward already earned, without clearing the flag; otherwise the
                // close reports the result.
                if(call != null && isRewardable)call.onRewarded(isRewardable);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                log("admob reward video onRewardedVideoAdFailedToLoad : error code " + errorCode);
                delayCacheTime[REWARD] += 1000;
                cacheAd(REWARD);
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
    }

    /**
     * Schedules the load instead of running it at once, and reads the slot's delay when posting,
     * so a delay raised just before the call applies to this request.
     */
    private void cacheAd(final int type){
        if(!ENABLE)return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(type == SPLASH) {
                    interstitialAd.loadAd(adRequest);
                    log("request new interstitial");
                }else{
                    // The rewarded unit id is passed on every load, unlike the interstitial id,
                    // which is set once in the constructor.
                    rewardedVideoAd.loadAd(!DEBUG ? activity.getResources().getString(R.string.admob_reward) : rewardDemo, adRequest);
                    log("request new reward video");
                }
            }
        }, delayCacheTime[type]);
    }

    /**
     * Runs on the UI thread. The flag is cleared first, so hasAd stays false for this slot until
     * the next successful load; callers check hasAd before calling this.
     */
    public void showAd(final int type) {
        if(!ENABLE)return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loaded[type] = false;
                if (type == SPLASH) {
                    interstitialAd.show();
                } else {
                    rewardedVideoAd.show();
                }
            }
        });
    }

    /**
     * type must be SPLASH or REWARD; any other value throws ArrayIndexOutOfBoundsException.
     */
    public boolean hasAd(int type) {
        return loaded[type] && ENABLE;
    }

    public void setCallback(Callback call){
        this.call = call;
    }

    private void log(String s){
        Log.v("TAG", "#ADM " + s);
    }

    /**
     * Only the rewarded-video object gets lifecycle calls; Ads forwards them from the activity.
     */
    public void onResume(){
        if(!ENABLE)return;
        rewardedVideoAd.resume(activity);
    }

    public void onPause(){
        if(!ENABLE)return;
        rewardedVideoAd.pause(activity);
    }

    public void onDestroy(){
        if(!ENABLE)return;
        rewardedVideoAd.destroy(activity);
    }

    public interface Callback{
        void onRewarded(boolean isReward);
    }
}
