package id.norverel.jungletrap.interfaces;

/**
 * What the game asks of the platform that hosts it: ads, sharing, dialogs, store links and the
 * calendar.
 */
public interface Communicator {
	void showPrivacyAgreement();
	void showBannerAd(boolean show);
	String getPackage();
	void openURL();
	void exitapp();
	void share(String completedLvl);
	boolean dailyCoins();
	int currentTime();
	void showInterstitial(boolean force);
	boolean hasReward();
	void showRewardVideo(boolean life);
	void showRewardVideoOnLoad(boolean isShow, boolean life);
}
