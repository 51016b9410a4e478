package id.norverel.jungletrap.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import id.norverel.jungletrap.Main;
import id.norverel.jungletrap.values.Physics;

/**
 * The player's runner, in the 800x480 world units. Gravity values of Physics are per 1/60 s.
 */
public class Hero {

	private static final float WIDTH = 30, HEIGHT = 38, JUMP_SPEED = 620, MAX_FALL = 900;
	public Rectangle boundingBox;
	private boolean onGround;
	private float vy;
	private final Main main;

	public Hero(Main main) {
		this.main = main;
		boundingBox = new Rectangle(0, 0, WIDTH, HEIGHT);
	}

	public void setSize(float size) {
		boundingBox.setSize(WIDTH * size, HEIGHT * size);
	}

	public void place(float x, float y) {
		boundingBox.setPosition(x, y);
		vy = 0;
		onGround = false;
	}

	/**
	 * dir is -1, 0 or 1. A jump starts only from the ground; rising without jump held falls under
	 * the stronger HIGH_VERT_GRAV, so a short press gives a short jump. Ground stops the hero from
	 * the side, from above and from below.
	 */
	public void update(float dt, int dir, boolean jump, Array<Rectangle> ground, float levelWidth) {
		Rectangle b = boundingBox;
		if (jump && onGround) vy = JUMP_SPEED;
		float gravity = vy > 0 && !jump ? Physics.HIGH_VERT_GRAV : Physics.PLAYER_GRAVITY;
		vy = Math.max(vy - gravity * 60 * dt, -MAX_FALL);
		b.x = MathUtils.clamp(b.x + dir * Physics.PLAYER_SPEED * dt, 0, levelWidth - b.width);
		for (Rectangle g : ground)
			if (b.overlaps(g)) b.x = dir > 0 ? g.x - b.width : g.x + g.width;
		b.y += vy * dt;
		onGround = false;
		for (Rectangle g : ground)
			if (b.overlaps(g)) {
				onGround = vy <= 0;
				b.y = onGround ? g.y + g.height : g.y - b.height;
				vy = 0;
			}
	}

	public void draw(SpriteBatch batch) {
		batch.draw(main.assets.hero, boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
	}
}
