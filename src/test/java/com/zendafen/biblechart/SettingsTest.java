/*
 * Robolectric tests of the settings screen and of what ReadingChart does with it. Each test opens
 * SettingsActivity through open, then reads preference summaries or taps rows through click.
 * Preferences are changed either through the preference objects or directly in the default
 * SharedPreferences. The chart is then handed RESULT_OK for its request so that it applies them.
 * The fields share the app's default preferences and the shadow alarm manager, which lets the
 * tests check the reminder alarm the chart schedules or cancels.
 */
package com.zendafen.biblechart;

import static com.zendafen.biblechart.Screens.idle;
import static com.zendafen.biblechart.Screens.progressLabel;
import static com.zendafen.biblechart.Screens.start;
import static com.zendafen.biblechart.Screens.toggles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import app.widgets.ChapterToggle;

/** The settings screen, its colour and time preferences, and what the chart applies on return. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * The shadow keeps the alarms set through the AlarmManager service, so the tests read back
     * what the chart scheduled instead of waiting for it to fire.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void theSettingsShowTheirSummariesAndTheChartAppliesThemOnReturn() {
        // The name is stored before the chart starts, so the settings screen finds it when it
        // builds its summaries.
        prefs.edit().putString("pref_name", "Ann").commit();
        ReadingChart chart = start();
        shadowOf(chart).clickMenuItem(R.id.preferences);
        ShadowActivity.IntentForResult request = shadowOf(chart).getNextStartedActivityForResult();
        // This is the request code the chart uses for settings. receiveResult below finds the
        // request again by its intent.
        assertEquals(6709, request.requestCode);
        PreferenceFragment settings = open(request.intent);
        assertEquals("Inactive", summary(settings, "dailyNotification"));
        // The test has set no time, so the summary shows 8:00 AM.
        assertEquals("8:00 AM", summary(settings, "notifyTime"));
        assertEquals("Ann", summary(settings, "pref_name"));
        assertNotNull(settings.findPreference("translation"));
        assertNotNull(settings.findPreference("colorProgress"));

        ((SwitchPreference)settings.findPreference("dailyNotification")).setChecked(true);
        ((EditTextPreference)settings.findPreference("pref_name")).setText("Bob");
        ((EditTextPreference)settings.findPreference("notifyText")).setText("Read John");
        // This writes straight to preferences, bypassing the time dialog. The dialog's own
        // hour:minute format is checked in the last test.
        prefs.edit().putString("notifyTime", "7:30").commit();
        // The summaries follow the new values at once, before the chart receives any result.
        assertEquals("Active", summary(settings, "dailyNotification"));
        assertEquals("Bob", summary(settings, "pref_name"));
        assertEquals("Read John", summary(settings, "notifyText"));

        // RESULT_OK for the settings request makes the chart apply the new name to its progress
        // label and schedule the daily alarm at the stored 7:30.
        shadowOf(chart).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("Bob's progress 0 %", progressLabel(chart));
        Calendar at = Calendar.getInstance();
        // The time is read in the default time zone. Only the hour and minute are checked, not the
        // day the alarm falls on.
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        ((SwitchPreference)settings.findPreference("dailyNotification")).setChecked(false);
        // The same request intent is reused. Turning the switch off and returning again must leave
        // no alarm scheduled.
        shadowOf(chart).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aColourChosenInThePickerIsStoredAndTheChapterTogglesUseIt() {
        ReadingChart chart = start();
        // This takes the first toggle in book order.
        ChapterToggle matthew1 = toggles(chart).get(0);
        matthew1.performClick();
        // idleFor moves the looper clock on by one second, so work the click posted with a delay
        // runs before settings open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(chart).clickMenuItem(R.id.preferences);
        // The same intent is later handed to receiveResult to end this request.
        Intent request = shadowOf(chart).getNextStartedActivity();
        PreferenceFragment settings = open(request);

        click(settings, "colorFinished");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Moving the lightness slider changes the picked colour, and the positive button below
        // passes that colour to the preference.
        Screens.find(picker.getWindow().getDecorView(), SeekBar.class).setProgress(50);
        ((androidx.appcompat.app.AlertDialog)picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // 0 is only getInt's fallback. The next line checks that the stored colour differs from
        // the given constant.
        int chosen = prefs.getInt("colorFinished", 0);
        assertNotEquals(0xFF1F3AAF, chosen);

        shadowOf(chart).receiveResult(request, Activity.RESULT_OK, null);
        // The chart applies the colour only once it receives the result. The first round rect the
        // clicked toggle draws must then use the chosen colour.
        assertEquals(chosen, Screens.drawn(matthew1).getDrawnRoundRect(0).paint.getColor());
    }

    @Test
    public void theReminderTimeDialogStoresHourColonMinuteShownInTwelveHourTime() {
        // The settings screen is opened without the chart, since only the time preference and its
        // summary are checked.
        PreferenceFragment settings = open(new Intent(app, SettingsActivity.class));
        click(settings, "notifyTime");
        AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        TimePicker picker = Screens.find(dialog.getWindow().getDecorView(), TimePicker.class);
        // Hour 0 and minute 5 show the stored format has no padding: 0:5, not 00:05. The summary
        // still shows 12:05 AM.
        picker.setHour(0);
        picker.setMinute(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("0:5", prefs.getString("notifyTime", null));
        assertEquals("12:05 AM", summary(settings, "notifyTime"));
        // These values check the noon and afternoon cases: hour 12 gives 12:00 PM and hour 13
        // gives 1:05 PM. Minutes are padded to two digits in the summary.
        prefs.edit().putString("notifyTime", "12:0").commit();
        assertEquals("12:00 PM", summary(settings, "notifyTime"));
        prefs.edit().putString("notifyTime", "13:5").commit();
        assertEquals("1:05 PM", summary(settings, "notifyTime"));
    }

    private static PreferenceFragment open(Intent intent) {
        // executePendingTransactions makes sure the fragment in android.R.id.content is attached
        // before it is looked up.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        activity.getFragmentManager().executePendingTransactions();
        idle();
        return (PreferenceFragment)activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String summary(PreferenceFragment settings, String key) {
        return settings.findPreference(key).getSummary().toString();
    }

    /** Taps the preference's row in the settings list. */
    private static void click(PreferenceFragment settings, String key) {
        // The fragment's list has one row per shown preference. The adapter's items are the
        // Preference objects, matched here by key.
        ListView list = settings.getView().findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (key.equals(((Preference)rows.getItem(i)).getKey())) {
                // performItemClick goes through the list's item click listener as a tap on the row
                // would. idle then lets any dialog this opens show before the caller reads
                // ShadowDialog.getLatestDialog.
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
                idle();
                return;
            }
        }
        // A key missing from the list fails the test here rather than later with a missing dialog.
        throw new AssertionError("no preference " + key);
    }
}
