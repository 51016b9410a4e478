package id.norverel.jungletrap;

import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.mockito.Answers;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Test host: what the Android device does for the game under Robolectric. It starts the launcher,
 * gives libGDX a stand-in GL (a Mockito mock) and an 800x480 surface, and draws frames of 1/30 s
 * with the main looper's clock moving along. Touches are in the game's 800x480 space, y up.
 */
class Host {
	static final float DT = 1 / 30f;
	final AndroidLauncher launcher;
	final Main main;
	private final AndroidGraphics graphics;
	private final GL10 gl10 = mock(GL10.class, invocation ->
			invocation.getMethod().getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
	private final List<float[]> fingers = new ArrayList<>();
	private final Field lastFrameTime;
	private int ids;

	Host() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		main = launcher.main;
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.setGL20(mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			if (name.equals("glGetString")) return "OpenGL ES 2.0";
			if (name.equals("glGetShaderiv")) ((IntBuffer) invocation.getArgument(2)).put(0, 1);
			if (name.equals("glGetProgramiv"))
				((IntBuffer) invocation.getArgument(2)).put(0, (int) invocation.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0);
			if ((name.startsWith("glCreate") || name.startsWith("glGen")) && invocation.getMethod().getReturnType() == int.class)
				return ++ids;
			return Answers.RETURNS_DEFAULTS.answer(invocation);
		}));
		lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
		lastFrameTime.setAccessible(true);
		graphics.onSurfaceCreated(gl10, null);
		graphics.onSurfaceChanged(gl10, 800, 480);
	}

	/** A private field of the game's own code, to look at its state. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/**
	 * Starts and draws frames until the menu shows. Loading runs on a thread of its own for as
	 * long as the machine takes, so the looper's clock stands still meanwhile: the ads then load at
	 * the same time after the menu shows on any machine.
	 */
	static Host atMenu() throws Exception {
		Host host = new Host();
		while (!host.main.assets.done) host.frame(0);
		host.frame();
		return host;
	}

	void frame() throws Exception {
		frame(33);
	}

	private void frame(long looperMillis) throws Exception {
		lastFrameTime.setLong(graphics, System.nanoTime() - (long) (DT * 1e9));
		graphics.onDrawFrame(gl10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(looperMillis));
	}

	void frames(float seconds) throws Exception {
		for (float t = 0; t < seconds; t += DT) frame();
	}

	/** Puts a finger down and keeps it there. */
	void press(float x, float y) {
		fingers.add(new float[]{x, 480 - y});
		int index = fingers.size() - 1;
		send(index == 0 ? MotionEvent.ACTION_DOWN
				: MotionEvent.ACTION_POINTER_DOWN | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	/** Lifts the last finger put down. */
	void release() {
		int index = fingers.size() - 1;
		send(index == 0 ? MotionEvent.ACTION_UP
				: MotionEvent.ACTION_POINTER_UP | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		fingers.remove(index);
	}

	void tap(float x, float y) throws Exception {
		press(x, y);
		frame();
		release();
		frame();
	}

	void back() throws Exception {
		launcher.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
		launcher.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** Presses the button with this text of the Android dialog on screen. */
	void button(String text) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE})
			if (dialog.getButton(which).getText().toString().equals(text)) dialog.getButton(which).performClick();
		frame();
	}

	List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf(launcher.getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	/** Fires every alarm set and returns the notifications posted. */
	List<Notification> fireAlarms() {
		ShadowAlarmManager alarmManager = shadowOf(launcher.getSystemService(AlarmManager.class));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) alarmManager.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(launcher.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	private void send(int action) {
		int n = fingers.size();
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers.get(i)[0];
			coords[i].y = fingers.get(i)[1];
		}
		long now = SystemClock.uptimeMillis();
		launcher.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, properties, coords,
				0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
	}
}
