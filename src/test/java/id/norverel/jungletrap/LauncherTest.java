/*
 * Robolectric tests that start the game through Host.atMenu and check what the Android launcher
 * does around it: its window flags, leaving on back with or without reminder alarms and their
 * notifications, the share intent, and the privacy dialog whose answer is kept in prefs. Each test
 * builds its own Host, and the last test relies on a later Host in the same test seeing the
 * agreement an earlier one stored.
 */
package id.norverel.jungletrap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void startReachesTheMenuFullScreen() throws Exception {
		Host host = Host.atMenu();
		int flags = host.launcher.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNotNull(host.main.player);
		assertNotNull(Host.get(host.launcher, "ads"));
	}

	@Test
	public void backInTheMenuExitsAndRemindsOnlyWithNotificationsOn() throws Exception {
		Host off = Host.atMenu();
		// After the tap at 352,50, back sets no alarm; the second Host skips that tap and gets
		// two.
		off.tap(400, 150);
		off.tap(352, 50);
		off.back();
		assertTrue(off.launcher.isFinishing());
		assertTrue(off.alarms().isEmpty());

		Host on = Host.atMenu();
		on.tap(400, 150);
		on.back();
		assertTrue(on.launcher.isFinishing());
		// Offsets are taken from the launcher's own cal field, so they hold whatever the test
		// clock reads: 17 h is 61,200,000 ms and 48 h is 172,800,000 ms.
		long now = ((Calendar) Host.get(on.launcher, "cal")).getTimeInMillis();
		List<Long> after = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : on.alarms()) after.add(alarm.triggerAtTime - now);
		assertEquals(Arrays.asList(17 * 3600_000L, 48 * 3600_000L), after);
		List<String> texts = new ArrayList<>();
		// Texts are compared in order, so the first fired alarm must post the adventure text and
		// the second the coins text.
		for (Notification notification : on.fireAlarms()) {
			assertEquals("Jungle Trap", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			texts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		assertEquals(Arrays.asList("New Adventure available now!", "Get free 30,000 coins now!"), texts);
	}

	@Test
	public void shareNamesTheHighestCompletedLevelOnceThereIsOne() throws Exception {
		Host host = Host.atMenu();
		host.tap(400, 150);
		host.tap(695, 50);
		String text = shadowOf(host.launcher).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Jungle Trap is the best remake"));
		assertTrue(text.endsWith("details?id=id.norverel.jungletrap"));
		// Setting completedLevel directly skips playing a level; the share text is built from it
		// at the next tap.
		host.main.menu.completedLevel = 2;
		host.tap(695, 50);
		text = shadowOf(host.launcher).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("I've complete level 2, try to beat me!"));
	}

	@Test
	public void privacyExitLeavesAndAgreeIsStoredAndAskedNoMore() throws Exception {
		Host exit = Host.atMenu();
		exit.button("Exit");
		assertTrue(exit.launcher.isFinishing());
		assertFalse(exit.main.prefs.getBoolean("agreement"));

		Host agree = Host.atMenu();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		agree.button("Agree & Continue");
		assertTrue(agree.main.prefs.getBoolean("agreement"));
		// Keeps the dialog this Host opened, so the third start can be shown to open no newer one.
		Object asked = ShadowAlertDialog.getLatestAlertDialog();
		Host.atMenu();
		assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
	}
}
