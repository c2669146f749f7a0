/*
 * Checks the reminder broadcast receiver under Robolectric. An alarm broadcast posts the reminder
 * notification only when the chart activity is not resumed. A boot broadcast schedules the daily
 * alarm again only when the reminder is switched on, at the stored hour and minute.
 */
package com.zendafen.biblechart;

import static com.zendafen.biblechart.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The daily reminder: the alarm's notification, and the alarm set again after boot. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    /**
     * Default shared preferences are where both tests store the reminder settings the receiver
     * reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void theAlarmPostsTheReminderTextOnlyWhileTheChartIsNotInFront() {
        prefs.edit().putString("pref_name", "Ann").putString("notifyText", "Read John").commit();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        ActivityController<ReadingChart> chart = Screens.launch();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        idle();
        // While the launched chart is resumed, the broadcast posts nothing under notification id
        // 111111.
        assertNull(shadowOf(notifications).getNotification(111111));

        // Pausing takes the chart out of the foreground, so the same broadcast now posts the
        // notification.
        chart.pause();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        idle();
        Notification reminder = shadowOf(notifications).getNotification(111111);
        assertEquals("Read John", shadowOf(reminder).getContentTitle().toString());
        assertEquals("reminder", reminder.getChannelId());
        // Masks out the other flags, so only the auto-cancel bit is checked.
        assertEquals(Notification.FLAG_AUTO_CANCEL, reminder.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(ReadingChart.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootSetsTheAlarmAgainOnlyWhenTheReminderIsOn() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With dailyNotification unset, boot schedules no alarm.
        assertNull(alarms.peekNextScheduledAlarm());

        prefs.edit().putBoolean("dailyNotification", true).putString("notifyTime", "6:15").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Calendar at = Calendar.getInstance();
        // The trigger time read in the local calendar must land on the stored 6:15, the
        // hour:minute string from notifyTime.
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
    }
}
