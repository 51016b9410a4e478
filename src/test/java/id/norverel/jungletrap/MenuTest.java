/*
 * Robolectric tests of the menu, driven by Host taps, back presses and seconds of frames: opening
 * a level and its ad flow, the sound and music toggles, daily coins kept across restarts,
 * rewarded-video coins, the rate prompt and the short score format. Every test starts from the
 * same setup, at the menu with 100 coins; private state is read by field name through Host.get.
 */
package id.norverel.jungletrap;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.audio.Sound;

import id.norverel.jungletrap.utils.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private Host host;
	private Main main;

	/** At the menu, with the first day's coins given and their dialog closed. */
	@Before
	public void start() throws Exception {
		host = Host.atMenu();
		main = host.main;
		host.tap(400, 150);
	}

	/**
	 * Gives null when no dialog is open, so a test can assert that one closed.
	 */
	private String dialogTitle() throws Exception {
		Dialog dialog = Host.get(main, "dialog");
		return dialog.hasDialog() ? Host.get(dialog, "title") : null;
	}

	/**
	 * Waits 2.5 s after the tap because the first test shows the level has finished loading by
	 * then, and waits again for the menu to return.
	 */
	private void playLevelOneAndComeBack() throws Exception {
		host.tap(270, 270);
		host.frames(2.5f);
		host.back();
		host.frames(2.5f);
	}

	@Test
	public void aLevelOpensWithoutAnInterstitialAndTheMenuComesBackWithAForcedOne() throws Exception {
		// Two seconds of frames before the tap; a SPLASH ad is expected to be loaded once the
		// level is up.
		host.frames(2);
		AdmobAds admob = Host.get(Host.get(host.launcher, "ads"), "admobAds");
		host.tap(270, 270);
		assertTrue(main.menu.loadingWorld);
		host.frames(2.5f);
		assertFalse(main.menu.loadingWorld);
		assertEquals(1, main.menu.levelToLoad);
		// Opening a level unloads menu images such as locked.png, which are loaded again a second
		// after the return.
		assertFalse("menu images freed", main.assets.manager.isLoaded("locked.png"));
		assertTrue(admob.hasAd(Ads.SPLASH));
		host.back();
		host.frames(1.5f);
		// By now the SPLASH ad has been shown on the way back to the menu and is used up.
		assertFalse(admob.hasAd(Ads.SPLASH));
		host.frames(1);
		assertTrue(main.assets.manager.isLoaded("locked.png"));
	}

	@Test
	public void soundOffSilencesSoundsAndMusicOffPausesTheTrack() throws Exception {
		Sound sound = mock(Sound.class);
		host.frames(0.5f);
		assertTrue(main.assets.activeMusic.isPlaying());
		// Sounds off: this playSound is not counted, as verify below expects one play, the one
		// after the second tap at 217,50.
		host.tap(217, 50);
		main.playSound(sound, 1);
		host.tap(82, 50);
		assertFalse(main.assets.activeMusic.isPlaying());
		host.tap(217, 50);
		main.playSound(sound, 1);
		verify(sound, times(1)).play(1);
		main.loopSound(sound, 1, true);
		// The loop started with sounds on must still be stopped by the false call made after
		// sounds are switched off.
		host.tap(217, 50);
		main.loopSound(sound, 1, false);
		verify(sound).stop();
	}

	@Test
	public void dailyCoinsComeOncePerDayAndScoreAndSettingsSurviveARestart() throws Exception {
		assertEquals(100, main.game.score);
		playLevelOneAndComeBack();
		assertEquals(100, main.game.score);
		assertNull(dialogTitle());
		host.tap(217, 50);
		// pause saves state, so the next Host starts with score 100 and the setting toggled by
		// 217,50 off.
		main.pause();

		Host again = Host.atMenu();
		assertEquals(100, again.main.game.score);
		assertFalse(again.main.menu.settings[1]);
		// Moving lastOpen one back from the launcher's current time makes the next start a new
		// day, so another 100 coins give 200.
		again.main.prefs.putInteger("lastOpen", again.launcher.currentTime() - 1).flush();
		assertEquals("200", Host.atMenu().main.game.scoreString);
	}

	@Test
	public void aVideoWaitedForAddsCoinsAndOneRefusedFails() throws Exception {
		// While the video is awaited the dialog's button reads Cancel; after 1.2 s the video pays
		// 50 coins, 100 to 150.
		host.tap(515, 50);
		assertEquals("Cancel", Host.get(Host.get(main, "dialog"), "word"));
		host.frames(1.2f);
		assertEquals(150, main.game.score);
		assertEquals("Free coins", dialogTitle());
		host.tap(400, 150);
		host.tap(515, 50);
		assertEquals(150, main.game.score);
		assertEquals("No coins", dialogTitle());
	}

	@Test
	public void cancellingTheWaitAbortsAndNoNetworkShowsTheError() throws Exception {
		host.tap(515, 50);
		assertEquals("Wait", dialogTitle());
		host.tap(400, 150);
		host.frames(2);
		assertEquals(100, main.game.score);
		assertNull(dialogTitle());
		// Called directly to stand for a failed search, which must show the Error dialog.
		main.rewardFound(false);
		assertEquals("Error", dialogTitle());
	}

	@Test
	public void afterThePlayTimeTheRatePromptOpensTheStore() throws Exception {
		// 101 s of frames so that enough time has been played for the Rate us prompt after the
		// level.
		host.frames(101);
		playLevelOneAndComeBack();
		assertEquals("Rate us", dialogTitle());
		host.tap(400, 150);
		assertTrue(main.game.ratedApp);
		assertTrue(host.launcher.isFinishing());
		// One more frame after accepting lets the store intent be started.
		host.frames(1);
		assertEquals("market://details?id=id.norverel.jungletrap",
				shadowOf(host.launcher).getNextStartedActivity().getDataString());
	}

	@Test
	public void convertScoreShortensThousands() {
		// convertScore needs nothing else from Main. 999 stays as is, 1500 gives 1.5K and
		// 2,500,000 gives 2.5M; String.format uses the default locale, so the decimal mark
		// matches.
		Main main = new Main(null);
		assertEquals("999", main.convertScore(999));
		assertEquals(String.format("%.1fK", 1.5), main.convertScore(1500));
		assertEquals(String.format("%.1fM", 2.5), main.convertScore(2500000));
	}
}
