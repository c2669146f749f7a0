/*
 * Stores a colour as an int preference and lets the user change it in a colour wheel dialog. The
 * row view shows the title and a swatch tinted with the current colour. Choosing OK updates the
 * field, persists it, retints the swatch and notifies the preference framework. The starting value
 * comes either from storage or from the XML default, with opaque black as the fallback in both
 * paths.
 */
package com.zendafen.biblechart.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendafen.biblechart.R;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

/**
 * A preference type that allows a user to choose a color
 */
public class ColorPickerPreference extends Preference {
    private ImageView colorView;
    /**
     * ARGB colour currently chosen, mirrored in storage and in the swatch's tint.
     */
    private int color;

    public ColorPickerPreference(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public ColorPickerPreference(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
    }

    @Override
    protected void onClick() {
        // The picker opens on the current colour, with a circular wheel of density 12 and only a
        // lightness slider.
        Dialog dialog = ColorPickerDialogBuilder.with(getContext(), R.style.AppTheme)
            .setTitle(getTitle().toString())
            .initialColor(color)
            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
            .density(12)
            .lightnessSliderOnly()
            .setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    color = selectedColor;
                    persistInt(color);
                    // colorView is set in onCreateView, which has run because the row was shown
                    // and clicked.
                    colorView.setColorFilter(color);
                    // notifyChanged asks the list to rebind the row.
                    notifyChanged();
                }
            }).setNegativeButton(android.R.string.cancel, (DialogInterface dialogInterface, int i) -> {
            })
        .build();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        dialog.show();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing a new LinearLayout as root attaches the inflated layout to it and returns that
        // LinearLayout, so the lookups below search inside it.
        View view = inflater.inflate(R.layout.preference_color_picker, new LinearLayout(getContext()));
        TextView title = view.findViewById(R.id.title);
        title.setText(getTitle());

        colorView = view.findViewById(R.id.prefColor);
        colorView.setColorFilter(color);
        return view;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as an integer, or opaque black 0xFF000000 when the attribute is
        // not set.
        return a.getInteger(index, 0xFF000000);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            color = getPersistedInt(0xFF000000);
        } else {
            // When nothing is persisted yet, the XML default is stored immediately so later reads
            // find it.
            color = (int)defaultValue;
            persistInt(color);
        }
    }
}
