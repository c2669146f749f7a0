/*
 * Stand-in for the colour-picker dialog library (com.flask.colorpicker), which the registry does not
 * serve. Only the members that the app calls.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
