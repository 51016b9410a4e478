/*
 * Reads settings, progress and lastOpen from Main's preferences and counts the files 1.txt, 2.txt
 * and so on, laying out one level button per file. postConstruct ends by calling load, which loads
 * the menu's own textures and either grants daily coins or offers the rate prompt; dispose frees
 * those textures. A touch opens an unlocked level through chgScreen, toggles a setting, asks Main
 * for a reward video, or shares progress. saveData writes the same preference keys back.
 */
package id.norverel.jungletrap.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

import id.norverel.jungletrap.Main;
import id.norverel.jungletrap.utils.Dialog;

/**
 * The menu: a button per level file (open up to the highest completed level plus one), the
 * music, sound and notification settings, free coins for a video, and sharing.
 */
public class Select {

	/**
	 * Coins granted by the daily visit and by one finished video.
	 */
	private static final int DAILY_COINS = 100, VIDEO_COINS = 50;
	private static final String[] SETTING_NAMES = {"Music", "Sound", "Notify"};
	/** Loaded by load() and freed by dispose(), as only the menu draws them. */
	private static final String LOCKED = "locked.png", ON = "on.png", OFF = "off.png";
	/**
	 * The textures that load and dispose manage.
	 */
	private static final String[] MENU_IMAGES = {LOCKED, ON, OFF};
	/** Music, sound, notifications. */
	public boolean[] settings = {true, true, true};
	public int levelToLoad;
	public boolean loadingWorld;
	public int completedLevel;
	private int lastOpen;
	private boolean loaded;
	private final Main main;
	private Rectangle[] levelR = {};
	private final Rectangle[] settingR = new Rectangle[3];
	private final Rectangle coinsR = new Rectangle(430, 20, 170, 60), shareR = new Rectangle(610, 20, 170, 60);

	/**
	 * Results pass through tell, which moves them onto the render thread. An aborted video gives
	 * no dialog.
	 */
	private final Main.RewardCallback reward = new Main.RewardCallback() {
		@Override
		public void onFailed() {
			tell("No coins", "The video did not finish.", 0);
		}

		@Override
		public void onReward() {
			tell("Free coins", "You got " + VIDEO_COINS + " coins!", VIDEO_COINS);
		}

		@Override
		public void onAbort() {
		}
	};

	public Select(Main main) {
		this.main = main;
		// Three buttons at x 20, 155 and 290, each 125 wide with a 10-unit gap.
		for (int i = 0; i < settingR.length; i++) settingR[i] = new Rectangle(20 + i * 135, 20, 125, 60);
	}

	public void postConstruct() {
		Preferences prefs = main.prefs;
		// Missing keys default to true; a missing completedLevel or lastOpen reads as 0.
		for (int i = 0; i < settings.length; i++) settings[i] = prefs.getBoolean("setting" + i, true);
		completedLevel = prefs.getInteger("completedLevel");
		lastOpen = prefs.getInteger("lastOpen");
		main.game.ratedApp = prefs.getBoolean("ratedApp");
		int levels = 0;
		while (Gdx.files.internal("levels/" + (levels + 1) + ".txt").exists()) levels++;
		levelR = new Rectangle[levels];
		// The row is centred on 400. With 3 levels the buttons start at x 220, 350 and 480,
		// spanning 220 to 580.
		for (int i = 0; i < levels; i++) levelR[i] = new Rectangle(400 - levels * 65 + i * 130 + 15, 220, 100, 100);
		// Shown on every start while the agreement preference is false.
		if (!prefs.getBoolean("agreement")) main.communicator.showPrivacyAgreement();
		load();
	}

	/**
	 * Daily coins come first; the rate prompt waits for a menu visit without them.
	 */
	public void load() {
		AssetManager manager = main.assets.manager;
		for (String image : MENU_IMAGES) manager.load(image, Texture.class);
		// Blocks until the textures are in, so draw can get them at once.
		manager.finishLoading();
		loaded = true;
		main.updateMusic();
		if (main.communicator.dailyCoins()) {
			main.addCoins(DAILY_COINS);
			main.showDialog("Daily coins", "Welcome back! Here are " + DAILY_COINS + " free coins.", null, 4);
		} else if (main.showRatePrompt()) {
			main.showDialog("Rate us", "Enjoying the game? Rate it in the store!", new Dialog.DialogListener() {
				@Override
				public void confirm() {
					main.game.ratedApp = true;
					main.communicator.openURL();
				}
			}, 3);
		}
		// Stamped after the daily check, whichever branch ran.
		lastOpen = main.communicator.currentTime();
	}

	public void dispose() {
		// Cleared before unloading, so draw stops before the textures go.
		loaded = false;
		for (String image : MENU_IMAGES) main.assets.manager.unload(image);
	}

	/**
	 * Reward results come from the ad networks' thread, so they reach the game on its own.
	 */
	private void tell(final String title, final String message, final int coins) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (coins > 0) main.addCoins(coins);
				main.showDialog(title, message, null, 4);
			}
		});
	}

	public void update(float dt) {
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && main.backDelay <= 0) {
			main.backDelay = 0.5f;
			main.communicator.exitapp();
		}
		// Once a level is picked, touches are ignored while loadingWorld stays set.
		if (loadingWorld || !main.justTouched) return;
		// Level i+1 is open while i <= completedLevel, so a completedLevel of 0 opens only level
		// 1.
		for (int i = 0; i <= completedLevel && i < levelR.length; i++)
			if (levelR[i].contains(main.x, main.y)) {
				levelToLoad = i + 1;
				loadingWorld = true;
				main.chgScreen(Main.GAME);
				// Returning keeps this touch from also reaching the other buttons.
				return;
			}
		for (int i = 0; i < settingR.length; i++)
			if (settingR[i].contains(main.x, main.y)) main.toggleSetting(i);
		if (coinsR.contains(main.x, main.y)) main.showRewardVideo(false, reward);
		// An empty string is shared while no level is completed.
		if (shareR.contains(main.x, main.y))
			main.communicator.share(completedLevel == 0 ? "" : String.valueOf(completedLevel));
	}

	/**
	 * Draws nothing once disposed: the fade covers the menu until the game replaces it.
	 */
	public void draw() {
		if (!loaded) return;
		AssetManager manager = main.assets.manager;
		SpriteBatch batch = main.spriteBatch;
		batch.setColor(Color.WHITE);
		// Menu layout is in fixed 800x480 screen units.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		main.drawText(batch, main.assets.font, "Coins " + main.game.scoreString, 20, 450, 400, Align.left, false, 0, 1.6f);
		main.drawText(batch, main.assets.font, "Pick a level", 200, 380, 400, Align.center, false, 0, 2f);
		// Buttons past the open range show the locked texture but keep their number.
		for (int i = 0; i < levelR.length; i++)
			main.drawButton(i <= completedLevel ? main.assets.button : manager.get(LOCKED, Texture.class), levelR[i], String.valueOf(i + 1));
		for (int i = 0; i < settingR.length; i++)
			main.drawButton(manager.get(settings[i] ? ON : OFF, Texture.class), settingR[i], SETTING_NAMES[i]);
		main.drawButton(main.assets.button, coinsR, "Free coins");
		main.drawButton(main.assets.button, shareR, "Share");
		batch.end();
	}

	public void saveData() {
		Preferences prefs = main.prefs;
		for (int i = 0; i < settings.length; i++) prefs.putBoolean("setting" + i, settings[i]);
		prefs.putInteger("completedLevel", completedLevel);
		prefs.putInteger("lastOpen", lastOpen);
		// ratedApp lives on Game but is stored with the menu's keys.
		prefs.putBoolean("ratedApp", main.game.ratedApp);
	}

	public int getLastOpen() {
		return lastOpen;
	}
}
