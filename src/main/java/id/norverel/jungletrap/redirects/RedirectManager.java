package id.norverel.jungletrap.redirects;

import id.norverel.jungletrap.Main;

/**
 * Promotions of other games. Main.REDIRECTS_ACTIVE is false, so none is downloaded or shown: this
 * only keeps Main's calls joined.
 */
public class RedirectManager {

	public boolean active;
	public final Downloader downloader = new Downloader();

	public RedirectManager(Main main) {
	}

	public boolean isReady() {
		return Main.REDIRECTS_ACTIVE && downloader.ready;
	}

	public void show() {
		active = true;
	}

	public void update() {
	}

	public void draw() {
	}

	/** Would fetch the promotions; with redirects off it never has one. */
	public static class Downloader {
		boolean ready;

		public void onPause() {
		}

		public void onResume() {
		}
	}
}
