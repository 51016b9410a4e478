/*
 * Plays level 1 through Host with real touches. Setup taps the dialog's button area and the first
 * level button, waits for the level, and keeps Right held.
 */
package id.norverel.jungletrap;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Rectangle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private Host host;
	private Rectangle hero;

	/** In level 1, holding Right. */
	@Before
	public void start() throws Exception {
		host = Host.atMenu();
		host.tap(400, 150);
		host.tap(270, 270);
		host.frames(2.5f);
		hero = host.main.player.boundingBox;
		// (205, 60) lies inside Game's rightR.
		host.press(205, 60);
	}

	@Test
	public void jumpingTheGapReachesTheGoalWithTheCoinsAndOpensLevelTwo() throws Exception {
		while (hero.x < 640) host.frame();
		// A second finger on jumpR, so running and jumping happen together.
		host.press(725, 60);
		host.frames(0.5f);
		// Each release lifts the last finger put down: first Jump, then Right.
		host.release();
		host.frames(3);
		host.release();
		assertEquals(1, host.main.menu.completedLevel);
		assertEquals(106, host.main.game.score);
		host.frames(2.5f);
		host.tap(400, 270);
		assertEquals(2, host.main.menu.levelToLoad);
	}

	@Test
	public void fallingIntoTheGapRestartsTheLevel() throws Exception {
		while (hero.y >= 0) host.frame();
		host.release();
		host.frames(0.5f);
		// Back at the start: 45 is column 1 times 40 plus the 5 inset, and 80 is two tiles up.
		assertEquals(new Rectangle(45, 80, 30, 38), hero);
	}
}
