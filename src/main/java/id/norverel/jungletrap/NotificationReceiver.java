/*
 * Posts the reminder when the alarm's broadcast arrives: it ensures the reminder channel exists,
 * takes the text from the TEXT extra, makes a tap start AndroidLauncher, and posts under the ID
 * extra.
 */
package id.norverel.jungletrap;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the reminder that Utils.setNotification scheduled. Tapping it opens the game.
 */
public class NotificationReceiver extends BroadcastReceiver {

	/**
	 * Extra keys shared by the sender and onReceive; posting again under the same id replaces the
	 * earlier notification.
	 */
	static final String ID = "id", TEXT = "text";
	private static final String CHANNEL = "reminders";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists is allowed, so this runs on every broadcast.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL,
				Utils.getStr(context, R.string.reminders), NotificationManager.IMPORTANCE_DEFAULT));
		// Request code 0 with the same intent gives every reminder one shared PendingIntent.
		PendingIntent open = PendingIntent.getActivity(context, 0,
				new Intent(context, AndroidLauncher.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(Utils.getStr(context, R.string.app_name))
				.setContentText(intent.getStringExtra(TEXT))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		// Without an ID extra the id is 0.
		manager.notify(intent.getIntExtra(ID, 0), notification);
	}
}
