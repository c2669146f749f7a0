/*
 * Stand-in for the colour-picker dialog library (com.flask.colorpicker), which the registry does not
 * serve. Only the members that the app calls.
 */
package com.flask.colorpicker;

public final class ColorPickerView {
    private ColorPickerView() {
    }

    public enum WHEEL_TYPE {
        CIRCLE
    }
}
