/*
 * Parses a level file into ground, coin and goal rectangles plus a start point. Each frame it
 * turns up to two touches into a direction and a jump for the Hero, collects coins, and ends the
 * level at the goal or restarts it after a fall. A restart re-reads the file, so picked coins come
 * back, while coins already given to Main stay given. Reaching the goal raises the menu's
 * completedLevel and hands over through chgScreen. postConstruct must run before draw, which needs
 * assets.
 */
package id.norverel.jungletrap.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import id.norverel.jungletrap.Main;
import id.norverel.jungletrap.entities.Hero;
import id.norverel.jungletrap.utils.Assets;

/**
 * One level of assets/levels/N.txt, a grid of 40 unit tiles whose last line is the bottom:
 * '#' ground, 'o' a coin, 'G' the goal, 'H' the hero's start.
 */
public class Game {

	private static final int TILE = 40;
	public int score;
	public String scoreString;
	public boolean ratedApp;
	private final Main main;
	private final Array<Rectangle> ground = new Array<>(), coins = new Array<>();
	/**
	 * Button areas are in the fixed 800x480 screen space, not in the scrolling world.
	 */
	private final Rectangle goal = new Rectangle(), leftR = new Rectangle(20, 20, 110, 80),
			rightR = new Rectangle(150, 20, 110, 80), jumpR = new Rectangle(670, 20, 110, 80);
	private final Vector2 start = new Vector2();
	private Assets assets;
	private int level;
	private float width;
	private boolean leaving;

	public Game(Main main) {
		this.main = main;
	}

	public void postConstruct() {
		assets = main.assets;
	}

	public void loadLevel(int n) {
		level = n;
		main.updateMusic();
		restart();
	}

	private void restart() {
		leaving = false;
		width = 0;
		ground.clear();
		coins.clear();
		// Splitting accepts both line endings, and split drops trailing empty strings, so a final
		// newline adds no row.
		String[] rows = Gdx.files.internal("levels/" + level + ".txt").readString().split("\r?\n");
		for (int r = 0; r < rows.length; r++) {
			// Rows count down from the top: in a 12-row file, row 11 lands at y 0 and row 0 at y
			// 440.
			float y = (rows.length - 1 - r) * TILE;
			for (int c = 0; c < rows[r].length(); c++) {
				float x = c * TILE;
				switch (rows[r].charAt(c)) {
					case '#': ground.add(new Rectangle(x, y, TILE, TILE)); break;
					// A 24-unit coin inset by 8 sits centred in its 40-unit tile.
					case 'o': coins.add(new Rectangle(x + 8, y + 8, 24, 24)); break;
					case 'G': goal.set(x, y, TILE, TILE); break;
					// The 5-unit inset centres the 30-wide hero in its tile. Without an 'H', the
					// previous start stays.
					case 'H': start.set(x + 5, y); break;
				}
			}
			// The widest row sets the level width, so ragged rows are allowed.
			width = Math.max(width, rows[r].length() * TILE);
		}
		main.player.place(start.x, start.y);
		main.camHandler.follow(start.x, width);
	}

	/**
	 * Left, right and jump are read from the first two fingers, so the hero can run and jump at
	 * once.
	 */
	public void update(float dt) {
		if (leaving) return;
		// backDelay keeps a held key from acting on every frame.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && main.backDelay <= 0) {
			main.backDelay = 0.5f;
			leave();
			return;
		}
		int dir = 0;
		boolean jump = false;
		for (int p = 0; p < 2; p++) {
			if (!Gdx.input.isTouched(p)) continue;
			// Maps pixels to 800x480 and flips y, since touch y counts from the top. On 1600x960,
			// a touch at (400, 900) becomes (200, 30), inside rightR.
			float x = Gdx.input.getX(p) * 800f / Gdx.graphics.getWidth();
			float y = (Gdx.graphics.getHeight() - Gdx.input.getY(p)) * 480f / Gdx.graphics.getHeight();
			// Holding Left and Right together cancels out to 0.
			if (leftR.contains(x, y)) dir--;
			if (rightR.contains(x, y)) dir++;
			jump |= jumpR.contains(x, y);
		}
		Hero hero = main.player;
		hero.update(dt, dir, jump, ground, width);
		// Walking backwards lets removeIndex drop a coin without skipping the next one.
		for (int i = coins.size - 1; i >= 0; i--)
			if (coins.get(i).overlaps(hero.boundingBox)) {
				coins.removeIndex(i);
				main.addCoins(1);
			}
		if (hero.boundingBox.overlaps(goal)) {
			main.menu.completedLevel = Math.max(main.menu.completedLevel, level);
			leave();
		} else if (hero.boundingBox.y + hero.boundingBox.height < 0) {
			restart();
		}
		// The camera follows after the move, so it tracks this frame's position.
		main.camHandler.follow(hero.boundingBox.x, width);
	}

	/** Once leaving, the level stands still through the fade. */
	private void leave() {
		leaving = true;
		main.chgScreen(Main.MENU);
	}

	public void draw() {
		SpriteBatch batch = main.spriteBatch;
		batch.setColor(Color.WHITE);
		batch.setProjectionMatrix(main.camHandler.camera.combined);
		batch.begin();
		for (Rectangle g : ground) batch.draw(assets.ground, g.x, g.y, g.width, g.height);
		for (Rectangle c : coins) batch.draw(assets.coin, c.x, c.y, c.width, c.height);
		batch.draw(assets.goal, goal.x, goal.y, goal.width, goal.height);
		main.player.draw(batch);
		batch.end();
		// The HUD switches to a fixed screen projection, so the buttons stay put while the camera
		// scrolls.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		main.drawText(batch, assets.font, "Coins " + scoreString, 20, 450, 300, Align.left, false, 0, 1.6f);
		main.drawButton(assets.button, leftR, "Left");
		main.drawButton(assets.button, rightR, "Right");
		main.drawButton(assets.button, jumpR, "Jump");
		batch.end();
	}
}
