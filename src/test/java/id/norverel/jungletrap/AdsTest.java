/*
 * Drives Ads through a started launcher under Robolectric. idle advances the main looper's clock
 * so that delayed loads run. Host.get reads private fields by name, and each test checks which
 * network holds an interstitial, how reward results reach the callback, or how loads recover.
 */
package id.norverel.jungletrap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private Host host;
	private Ads ads;
	private final List<Boolean> results = new ArrayList<>();

	@Before
	public void start() throws Exception {
		host = new Host();
		ads = Host.get(host.launcher, "ads");
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void interstitialsGoInNetworkOrderOncePerCap() throws Exception {
		// Gives every network time to load both types.
		idle(6000);
		AdmobAds admob = Host.get(ads, "admobAds");
		FacebookAds facebook = Host.get(ads, "facebookAds");
		ChartBoostAds chartboost = Host.get(ads, "chartBoostAds");
		// An unforced call is refused here, so AdmobAds still holds its ad.
		host.launcher.showInterstitial(false);
		assertTrue("capped for 2 minutes from the start", admob.hasAd(Ads.SPLASH));
		// Forced calls use AdmobAds first, then FacebookAds, then ChartBoostAds.
		host.launcher.showInterstitial(true);
		assertFalse(admob.hasAd(Ads.SPLASH));
		assertTrue(facebook.hasAd(Ads.SPLASH));
		host.launcher.showInterstitial(true);
		assertFalse(facebook.hasAd(Ads.SPLASH));
		assertTrue(chartboost.hasAd(Ads.SPLASH));
		// Two minutes pass, so the closed ads reload and the cap lets an unforced call through.
		idle(120_000);
		assertTrue("reloaded after close", admob.hasAd(Ads.SPLASH) && facebook.hasAd(Ads.SPLASH));
		host.launcher.showInterstitial(false);
		assertFalse(admob.hasAd(Ads.SPLASH));
	}

	@Test
	public void onlyTheFirstRewardResultCountsAndTheCapRefuses() throws Exception {
		idle(2000);
		AdmobAds admob = Host.get(ads, "admobAds");
		// The first result delivered is true.
		ads.showReward(results::add);
		idle(0);
		assertEquals(Arrays.asList(true), results);
		AdmobAds.Callback call = Host.get(admob, "call");
		// A late false from AdmobAds' own callback must not add a second result.
		call.onRewarded(false);
		assertEquals(Arrays.asList(true), results);
		// A second request right away is answered false at once.
		ads.showReward(results::add);
		assertEquals(Arrays.asList(true, false), results);
	}

	@Test
	public void leavingTheAppDuringAnAdmobVideoStillRewardsItsEnd() throws Exception {
		idle(2000);
		AdmobAds admob = Host.get(ads, "admobAds");
		// Reads the SDK's listener to fake the user leaving the app mid-video.
		RewardedVideoAdListener video = Host.get(Host.get(admob, "rewardedVideoAd"), "listener");
		ads.showReward(results::add);
		video.onRewardedVideoAdLeftApplication();
		idle(0);
		assertEquals(Arrays.asList(true), results);
	}

	@Test
	public void facebookLoadsFailedOfflineAreAskedAgain() throws Exception {
		FacebookAds facebook = Host.get(ads, "facebookAds");
		ConnectivityManager connectivity =
				host.launcher.getApplicationContext().getSystemService(ConnectivityManager.class);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network means offline, so every load in these 6 s fails.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		idle(6000);
		assertFalse(facebook.hasAd(Ads.SPLASH) || facebook.hasAd(Ads.REWARD));
		shadowOf(connectivity).setActiveNetworkInfo(online);
		idle(6000);
		assertTrue(facebook.hasAd(Ads.SPLASH) && facebook.hasAd(Ads.REWARD));
	}

	@Test
	public void aRewardAskedBeforeAnyLoadsShowsOnLoadUnlessAborted() throws Exception {
		AdmobAds admob = Host.get(ads, "admobAds");
		ads.showRewardVideoOnLoaded(results::add);
		ads.abortRewardVideoOnLoaded();
		idle(1100);
		assertTrue(results.isEmpty());
		assertTrue(admob.hasAd(Ads.REWARD));
		// With an ad already loaded, a new request shows at once.
		ads.showRewardVideoOnLoaded(results::add);
		idle(0);
		assertEquals(Arrays.asList(true), results);
	}

	@Test
	public void backClosesAChartboostVideoUnrewardedAndIsConsumed() throws Exception {
		idle(2000);
		ChartBoostAds chartboost = Host.get(ads, "chartBoostAds");
		chartboost.setCallback(results::add);
		chartboost.showAd(Ads.REWARD);
		// Back closes the video with a false result and leaves the activity running.
		host.launcher.onBackPressed();
		assertEquals(Arrays.asList(false), results);
		assertFalse(host.launcher.isFinishing());
		// After closing, ChartBoostAds no longer consumes back.
		assertFalse(chartboost.onBackPressed());
	}
}
