/*
 * Hosts the libGDX game in a full-screen activity and implements Communicator, the game's bridge
 * to Android features. onCreate builds the Main game, embeds its view, reads a Calendar and
 * creates Ads. Ad, reward and lifecycle calls are forwarded to Ads, and reward results return
 * through main.postReward. Other methods show the privacy dialog, open the store page, share text,
 * schedule notifications on exit and compute the day number used for daily coins.
 */
package id.norverel.jungletrap;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

import id.norverel.jungletrap.interfaces.Communicator;

import java.util.Calendar;

public class AndroidLauncher extends AndroidApplication implements Communicator {

	private Ads ads;
	protected Context cont;
	RelativeLayout layout;
	Main main;
	View gameView;
	Calendar cal;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cont = getApplicationContext();
		layout = new RelativeLayout(this);

		// Window features must be requested before setContentView, which runs below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);


		main = new Main(this);
		gameView = initializeForView(main);
		layout.addView(gameView);
		setContentView(layout);
		cal = Calendar.getInstance();
		// Ads is created after the content view is set; its constructor casts this activity to
		// AndroidLauncher.
		ads = new Ads(this);
	}

	@Override
	public void showPrivacyAgreement() {
		// Views and dialogs must be created on the UI thread, and runOnUiThread ensures that
		// whatever thread calls this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView webView = new WebView(AndroidLauncher.this);
				webView.loadUrl("file:///android_asset/privacy.html");

				// Not cancelable, so the dialog closes only through one of the two buttons, and
				// each one reports the choice to main.
				new AlertDialog.Builder(AndroidLauncher.this)
						.setTitle("Privacy Policy")
						.setView(webView)
						.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								main.privacyAgree(false);
								exitapp();
							}
						})
						.setPositiveButton("Agree & Continue", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								main.privacyAgree(true);
							}
						})
						.setCancelable(false)
						.show();
			}
		});
	}

	@Override
	public void showBannerAd(boolean show) {

	}

	@Override
	public String getPackage() {
		return getApplicationContext().getPackageName();
	}

	/**
	 * Exits first, then a second later opens the store page in the Play Store app, falling back to
	 * the web page when no activity handles the market link.
	 */
	@Override
	public void openURL() {
		exitapp();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					String rate = "market://details?id=" + getPackage();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rate)));
				} catch (ActivityNotFoundException anf) {
					String rate = "https://play.google.com/store/apps/details?id=" + getPackage();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rate)));
				}
			}
		}, 1000);
	}

	@Override
	public void exitapp() {
		// Both notifications are scheduled with the Calendar read in onCreate, and only when main
		// reports notifications on.
		if(main.notifOn()) {
			Utils.setNotification(this, cal, 231, "New Adventure available now!", 17 * 60);
			Utils.setNotification(this, cal, 614, "Get free 30,000 coins now!", 2 * 24 * 60);
		}
		// Ends the libGDX application and then finishes this activity.
		Gdx.app.exit();
		finish();
	}

	@Override
	public void share(String completedLvl) {
		// An empty completedLvl selects the general message; otherwise the message names the
		// level.
		String shareBody = completedLvl.isEmpty()?
				Utils.getStr(this, R.string.app_name) + " is the best remake of Super Classic Adventure i've everrrr seen. Give a try! Playstore " +
						"https://play.google.com/store/apps/details?id=" + getPackage()
				:
				Utils.getStr(this, R.string.app_name) + " is a best remake for Super Classic Adventure. I've complete level " + completedLvl +
						", try to beat me! Playstore " +
						"https://play.google.com/store/apps/details?id=" + getPackage();
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, shareBody);
		share.setType("text/plain");
		startActivity(share);
	}

	/**
	 * True once today's day number is past the stored last-open day, for example 1138 against
	 * 1137; the same day gives false.
	 */
	@Override
	public boolean dailyCoins() {
		return currentTime() > (main.menu.getLastOpen());
	}

	/**
	 * cal is the instance read in onCreate, so this stays at the launch day for as long as the
	 * activity lives.
	 */
	@Override
	public int currentTime() {
		// Day number. For example, day 40 of year 3 gives 3 * 366 + 40 = 1138. It grows by one per
		// day and never repeats across years.
		return cal.get(Calendar.YEAR) * 366 + cal.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public void showInterstitial(boolean force) {
		ads.showInterstitial(force);
	}

	@Override
	public boolean hasReward() {
		return ads.hasReward();
	}

	/**
	 * life passes unchanged to main.postReward together with the result.
	 */
	@Override
	public void showRewardVideo(final boolean life) {
		ads.showReward(new Ads.RewardListener() {
			@Override
			public void onRewarded(boolean isReward) {
				main.postReward(isReward, life);
			}
		});
	}

	/**
	 * isShow false cancels a pending show-on-load request instead of starting one.
	 */
	@Override
	public void showRewardVideoOnLoad(boolean isShow, final boolean life) {
		if(isShow){
			ads.showRewardVideoOnLoaded(new Ads.RewardListener() {
				@Override
				public void onRewarded(boolean isReward) {
					main.postReward(isReward, life);
				}
			});
		}else{
			ads.abortRewardVideoOnLoaded();
		}
	}

	private void log(String s){
		Log.v("ADVERT", "Advert ## " + s);
	}

	@Override
	public void onStart() {
		super.onStart();
		ads.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		ads.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		ads.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		ads.onStop();
	}

	/**
	 * Chartboost gets the back press first; default handling runs only if it declines.
	 */
	@Override
	public void onBackPressed() {
		if(ads.onBackPressed()) return;
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ads.onDestroy();
	}
}
