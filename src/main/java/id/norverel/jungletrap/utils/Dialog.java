package id.norverel.jungletrap.utils;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

import id.norverel.jungletrap.Main;

/**
 * One modal panel with a title, a message and one button. A new dialog replaces the open one.
 */
public class Dialog {

	/** The waiting dialog's type, whose button cancels. */
	private static final int WAITING = 5;
	private final Main main;
	private final SpriteBatch batch;
	private final Tweenable pop = new Tweenable();
	private final Rectangle buttonR = new Rectangle(320, 120, 160, 60);
	private Texture panel, button;
	private String title, message, word;
	private DialogListener listener;
	private boolean open;

	public Dialog(Main main, SpriteBatch batch) {
		this.main = main;
		this.batch = batch;
	}

	public void postConstruct() {
		panel = main.assets.panel;
		button = main.assets.button;
	}

	/**
	 * The panel pops in on main.tweenDialog, which Main runs only while a dialog is open.
	 */
	public void showDialog(String title, String message, DialogListener listener, int type) {
		this.title = title;
		this.message = message;
		this.listener = listener;
		word = type == WAITING ? "Cancel" : "OK";
		open = true;
		main.tweenDialog.killTarget(pop);
		pop.value = 0;
		Tween.to(pop, 0, 0.3f).target(1).ease(Back.OUT).start(main.tweenDialog);
	}

	public boolean hasDialog() {
		return open;
	}

	/**
	 * A touch on the button closes the dialog before the listener runs, so the listener may open
	 * another.
	 */
	public void update(float dt) {
		if (!main.justTouched || !buttonR.contains(main.x, main.y)) return;
		open = false;
		if (listener != null) listener.confirm();
	}

	public void draw() {
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		batch.setColor(0, 0, 0, 0.6f);
		batch.draw(main.assets.blackR, 0, 0, 800, 480);
		batch.setColor(Color.WHITE);
		float w = 440 * pop.value, h = 280 * pop.value;
		batch.draw(panel, 400 - w / 2, 240 - h / 2, w, h);
		if (pop.value > 0.9f) {
			main.drawText(batch, main.assets.font, title, 200, 350, 400, Align.center, true, 0, 2f);
			main.drawText(batch, main.assets.font, message, 200, 270, 400, Align.center, true, 0, 1.4f);
			batch.draw(button, buttonR.x, buttonR.y, buttonR.width, buttonR.height);
			main.drawText(batch, main.assets.font, word, buttonR.x, buttonR.y + 30, buttonR.width, Align.center, false, 0, 1.6f);
		}
		batch.end();
	}

	public interface DialogListener {
		void confirm();
	}
}
