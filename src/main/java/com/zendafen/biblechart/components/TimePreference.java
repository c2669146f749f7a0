/*
 * Stores a time of day as an "H:M" string and edits it in a dialog holding a TimePicker. Hour and
 * minute are kept in fields. They are parsed from the stored string at startup and after each
 * accepted change, and loaded into the picker whenever the dialog is bound. formatTime turns the
 * stored value into a 12-hour label for summaries. Strings without a colon or with non-numeric
 * parts make the parsers throw.
 */
package com.zendafen.biblechart.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

/**
 * A preference type that allows a user to choose a time
 */
public class TimePreference extends DialogPreference {
    private TimePicker picker;
    private int hour;
    private int minute;

    public static int parseHour(String s) {
        // Splits on the colon, e.g. "13:05" gives 13; the static helpers need no instance.
        return Integer.parseInt(s.split(":")[0]);
    }

    public static int parseMinute(String s) {
        return Integer.parseInt(s.split(":")[1]);
    }

    public TimePreference(Context c, AttributeSet attrs) {
        super(c, attrs);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
    }

    private void setTimeFromString(String s) {
        String[] time = s.split(":");
        hour = Integer.parseInt(time[0]);
        minute = Integer.parseInt(time[1]);
    }

    public String formatTime() {
        String time;
        // Re-reads storage, defaulting to "8:00", and overwrites hour and minute as a side effect.
        setTimeFromString(getPersistedString("8:00"));
        String meridiem = "AM";
        int displayHour = hour;
        // Hours 13 to 23 become 1 to 11 PM, 12 stays 12 PM and 0 becomes 12 AM; e.g. "0:7" gives
        // "12:07 AM".
        if (displayHour >= 12) {
            if (displayHour > 12) {
                displayHour -= 12;
            }
            meridiem = "PM";
        } else if (displayHour == 0) {
            displayHour = 12;
        }
        time = "" + displayHour + ":";
        // Minutes are padded to two digits here because stored strings may hold a single digit.
        if (minute < 10) {
            time += "0";
        }
        time += minute;
        time += " " + meridiem;
        return time;

    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        // picker exists because onCreateDialogView runs before the dialog view is bound.
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
    }

    @Override
    protected View onCreateDialogView() {
        picker = new TimePicker(getContext());
        return picker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (!positiveResult) {
            return;
        }
        // Minutes are not padded, so 7:05 is stored as "7:5", which the parsers read back the same
        // way.
        String time = "" + picker.getCurrentHour() + ":" + picker.getCurrentMinute();
        // The change listener may veto the value, which leaves the fields and storage untouched.
        if (callChangeListener(time)) {
            setTimeFromString(time);
            persistString(time);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When nothing is persisted, the XML default is parsed into the fields but not stored.
        setTimeFromString(restorePersistedValue ? getPersistedString("8:00") : defaultValue.toString());
    }
}
