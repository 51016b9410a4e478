package id.norverel.jungletrap;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class Utils {

	static String getStr(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * Sets an alarm at the calendar's time plus minutes. Its broadcast reaches NotificationReceiver,
	 * which posts text under id. A later call with the same id replaces the alarm.
	 */
	static void setNotification(Context context, Calendar cal, int id, String text, int minutes) {
		Calendar at = (Calendar) cal.clone();
		at.add(Calendar.MINUTE, minutes);
		Intent intent = new Intent(context, NotificationReceiver.class)
				.putExtra(NotificationReceiver.ID, id)
				.putExtra(NotificationReceiver.TEXT, text);
		PendingIntent pending = PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pending);
	}
}
