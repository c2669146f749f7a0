/*
 * Shows a dialog with a time picker for setting a daily reminder. OK schedules a repeating daily
 * alarm broadcast at the picked time, then records the reminder in the default shared preferences.
 * Cancel only resets reminderCount to -1. The stored time string is "hour:minute" with no zero
 * padding, so 07:05 becomes "7:5". scheduleReminder is static, so other code can reschedule from a
 * saved string without opening the dialog.
 */
package about;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import com.zendafen.biblechart.AlarmReceiver;
import com.zendafen.biblechart.R;
import com.zendafen.biblechart.components.TimePreference;

import dialog.ThemedDialogFragment;

import java.util.Calendar;

public class ReminderDialog extends ThemedDialogFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.dialog_reminder, container);
		getDialog().setTitle(R.string.reminder_title);

		// Apply window enter/exit animations
		if(getDialog().getWindow() != null)
			getDialog().getWindow().setWindowAnimations(R.style.AnimationTopTheme);

		final TimePicker timePicker = view.findViewById(R.id.pckReminderTime);

		Button btnOk = view.findViewById(R.id.btnReminderOk);
		btnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// getCurrentHour is 0-23, and the same string is passed to the scheduler and saved
				// as notifyTime, so the two always match.
				String time = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();

				// Set daily reminder
				scheduleReminder(getActivity().getApplicationContext(), time);

				// Save the reminder settings
				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit();
				// Both buttons set reminderCount to -1; OK also turns dailyNotification on.
				edit.putInt("reminderCount", -1);
				edit.putBoolean("dailyNotification", true);
				edit.putString("notifyTime", time);
				edit.apply();

				// Close dialog
				getDialog().dismiss();
			}
		});

		Button btnCancel = view.findViewById(R.id.btnReminderCancel);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit();
				editor.putInt("reminderCount", -1);
				editor.apply();

				// Close dialog
				getDialog().dismiss();
			}
		});

		return view;
	}

	/**
	 * True when the calendar's time of day is at or past hour:minute. At 14:30 with a saved 14:30
	 * it returns true, so the reminder starts tomorrow; at 08:59 with 09:00 it returns false.
	 */
	private static boolean isAfterTime(Calendar c, int hour, int minute)
	{
		return c.get(Calendar.HOUR_OF_DAY) > hour ||
				(c.get(Calendar.HOUR_OF_DAY) == hour && c.get(Calendar.MINUTE) >= minute);
	}

	public static void scheduleReminder(Context context, String time)
	{
		Intent notifyIntent = new Intent(context, AlarmReceiver.class);
		// A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
		// call, so setRepeating replaces any earlier alarm instead of adding a second one.
		PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, 12345, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);


		Calendar calendar = Calendar.getInstance();
		final int savedHour = TimePreference.parseHour(time);
		final int savedMinute = TimePreference.parseMinute(time);
		// Start tomorrow if today's reminder time has already been reached
		boolean extraDay = isAfterTime(calendar, savedHour, savedMinute);
		if(extraDay)
			calendar.add(Calendar.DAY_OF_MONTH, 1);

		// The day is moved first and only the clock fields are set afterwards, so the date from
		// the step above is kept.
		calendar.set(Calendar.HOUR_OF_DAY, savedHour);
		calendar.set(Calendar.MINUTE, savedMinute);
		// Seconds and milliseconds are zeroed so the alarm fires at the start of the minute, not
		// at the current second.
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, notifyPendingIntent);
	}
}
