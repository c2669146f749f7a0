/*
 * Hosts the settings screen: the activity puts a preference fragment in its content area and maps
 * the toolbar home button to back navigation. The fragment loads the preference XML and drops the
 * translation entry unless a resource flag allows it. It keeps the summaries of the notification
 * switch, notify time, name and notification text in step with stored values. It listens for
 * preference changes only between onResume and onPause, and tells ReadingChart when it becomes
 * visible or hidden.
 */
package com.zendafen.biblechart;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.zendafen.biblechart.components.TimePreference;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replace puts the fragment straight into the activity's root content view, so no layout
        // file is inflated for the activity.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        private void updateNotificationSummary() {
            SwitchPreference dailyNotification = (SwitchPreference) findPreference("dailyNotification");
            // Shows the active or inactive label according to the switch state.
            dailyNotification.setSummary(dailyNotification.isChecked() ? R.string.active : R.string.inactive);
        }

        private void updateNotifyTimeSummary() {
            TimePreference notifyTime = (TimePreference) findPreference("notifyTime");
            // formatTime reads the persisted value, e.g. "13:05" is shown as "1:05 PM".
            notifyTime.setSummary(notifyTime.formatTime());
        }

        private void updateNameSummary() {
            EditTextPreference name = (EditTextPreference) findPreference("pref_name");
            name.setSummary(name.getText());
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // parseBoolean is true only for the text "true" in any case, so every other value
            // removes the translation entry.
            if (!Boolean.parseBoolean(getResources().getString(R.string.allow_hyperlink))) {
                Preference translation = findPreference("translation");
                getPreferenceScreen().removePreference(translation);
            }
            // Summaries are set once here because the change listener only fires for later edits;
            // the notifyText summary is not set here and only appears after its first change.
            updateNotificationSummary();
            updateNameSummary();
            updateNotifyTimeSummary();
        }

        @Override
        public void onPause() {
            super.onPause();
            ReadingChart.markHidden();
            // Paired with the registration in onResume, so the listener is only active while the
            // screen is in front.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            ReadingChart.markVisible();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any other key is ignored.
            switch (key) {
                case "notifyTime":
                    updateNotifyTimeSummary();
                    break;
                case "dailyNotification":
                    updateNotificationSummary();
                    break;
                case "pref_name":
                    updateNameSummary();
                    break;
                case "notifyText":
                    EditTextPreference notifyText = (EditTextPreference) findPreference("notifyText");
                    notifyText.setSummary(notifyText.getText());
                    break;
            }
        }

    }
}
