package id.norverel.jungletrap.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Loads what every screen uses, one AssetManager step per update. The menu loads and frees its
 * own images through manager.
 */
public class Assets {

	public final AssetManager manager = new AssetManager();
	public final String[] music = {"music/0.wav", "music/1.wav"};
	public boolean done;
	public Music activeMusic;
	public TextureRegion blackR;
	public Texture panel, button, ground, coin, goal, hero;
	public Sound purchaseS, messageS;
	public BitmapFont font;
	private final SpriteBatch spriteBatch;

	public Assets(SpriteBatch spriteBatch) {
		this.spriteBatch = spriteBatch;
		font = new BitmapFont();
		for (String image : new String[]{"black", "panel", "button", "ground", "coin", "goal", "hero"})
			manager.load(image + ".png", Texture.class);
		manager.load("sounds/purchase.wav", Sound.class);
		manager.load("sounds/message.wav", Sound.class);
	}

	/**
	 * Shows the progress while loading; done turns true once everything is in.
	 */
	public void update(float dt) {
		if (done) return;
		spriteBatch.begin();
		font.draw(spriteBatch, "Loading " + (int) (manager.getProgress() * 100) + "%", 350, 250);
		spriteBatch.end();
		if (!manager.update()) return;
		blackR = new TextureRegion(manager.get("black.png", Texture.class));
		panel = manager.get("panel.png", Texture.class);
		button = manager.get("button.png", Texture.class);
		ground = manager.get("ground.png", Texture.class);
		coin = manager.get("coin.png", Texture.class);
		goal = manager.get("goal.png", Texture.class);
		hero = manager.get("hero.png", Texture.class);
		purchaseS = manager.get("sounds/purchase.wav", Sound.class);
		messageS = manager.get("sounds/message.wav", Sound.class);
		done = true;
	}

	/**
	 * Replaces the playing track with track i, looping from volume 0 so that Main eases it in.
	 */
	public void loadMusic(int i) {
		if (activeMusic != null) activeMusic.dispose();
		activeMusic = Gdx.audio.newMusic(Gdx.files.internal(music[i]));
		activeMusic.setLooping(true);
		activeMusic.setVolume(0);
	}

	public void dispose() {
		if (activeMusic != null) activeMusic.dispose();
		font.dispose();
		manager.dispose();
	}
}
