/*
 * Handles two kinds of broadcast. After boot or a change of clock time or time zone, alarms need
 * setting again, so it re-schedules the daily reminder through ReminderDialog if it is enabled in
 * the default preferences. Any other broadcast is treated as the reminder alarm firing, and it
 * posts a notification unless ReadingChart reports itself visible through its static flag. Tapping
 * the notification opens ReadingChart.
 */
package com.zendafen.biblechart;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import about.ReminderDialog;

public class AlarmReceiver extends BroadcastReceiver
{
	/**
	 * Posts on the "reminder" channel, which ReadingChart.onCreate creates on Android 8.0 and
	 * later. The title is the notifyText preference or the default string. LED, vibration and
	 * sound are each added only when their preferences ask for them, and a missing or empty
	 * ringtone leaves the sound unset.
	 */
	private void showNotification(Context context, SharedPreferences prefs)
	{
		NotificationManager notMan = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(notMan == null)
			return;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "reminder");
		String txt = prefs.getString("notifyText", context.getString(R.string.notify_text));
		builder.setSmallIcon(R.drawable.icon_notify);
		builder.setColor(context.getResources().getColor(R.color.colorNotify));
		builder.setContentTitle(txt);
		builder.setAutoCancel(true);
		if(prefs.getBoolean("notify_led", true))
			builder.setLights(0xFF0000FF, 500, 2000);
		if(prefs.getBoolean("notify_vibrate", false))
			builder.setVibrate(new long[] {500, 500, 500, 500, 500});

		String ringTone = prefs.getString("notify_ringtone", "");
		if(!TextUtils.isEmpty(ringTone))
			builder.setSound(Uri.parse(ringTone));

		Intent intent = new Intent(context, ReadingChart.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setContentIntent(contentIntent);

		// With a fixed id, a new reminder replaces one that is still showing instead of stacking
		// beside it.
		notMan.notify(111111, builder.build());
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || Intent.ACTION_TIME_CHANGED.equals(intent.getAction()) ||
				Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction()))
		{
			// reset the alarm
			if(prefs.getBoolean("dailyNotification", false))
			{
				String time = prefs.getString("notifyTime", "8:0");
				ReminderDialog.scheduleReminder(context, time);
			}
		}
		else
		{
			// ReadingChart sets this flag in onResume and clears it in onPause, so a reminder that
			// fires while the chart is in the foreground is dropped.
			boolean showIt = !ReadingChart.isVisible();
			if(showIt)
				showNotification(context, prefs);
		}
	}
}
