/*
 * Runs input steps from the play system property against a started game, then prints what
 * followed: the score, whether the launcher is finishing, started intents with extras, scheduled
 * alarms and the notifications they post. Steps are split on semicolons and their words on single
 * spaces.
 */
package id.norverel.jungletrap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game in its Android host and plays the steps of -Dplay (see README):
 * mvn test -Dtest=Start -Dplay="tap 400 150; hold 205 60 3". Surefire's default pattern leaves it
 * out of mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Host host = Host.atMenu();
		// An unset property gives one empty step, which the empty case skips.
		for (String step : System.getProperty("play", "").split(";")) {
			String[] word = step.trim().split(" ");
			System.out.println("> " + step.trim());
			switch (word[0]) {
				case "tap":
					host.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
					break;
				case "hold":
					// hold presses, runs frames for the given seconds, releases, then runs one
					// more frame.
					host.press(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
					host.frames(Float.parseFloat(word[3]));
					host.release();
					host.frame();
					break;
				case "back":
					host.back();
					break;
				case "wait":
					host.frames(Float.parseFloat(word[1]));
					break;
				case "button":
					// substring(7) drops the seven characters of "button ", so a label may contain
					// spaces, as in "button Agree & Continue".
					host.button(step.trim().substring(7));
					break;
				case "":
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + step);
			}
		}
		System.out.println("Score: " + host.main.game.scoreString + ", finishing: " + host.launcher.isFinishing());
		// Drains every started intent, as getNextStartedActivity removes each one it returns.
		for (Intent intent; (intent = shadowOf(host.launcher).getNextStartedActivity()) != null; )
			System.out.println("Started: " + intent + " " + intent.getExtras());
		for (ShadowAlarmManager.ScheduledAlarm alarm : host.alarms())
			System.out.println("Alarm at " + new java.util.Date(alarm.triggerAtTime));
		for (Notification notification : host.fireAlarms())
			System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
