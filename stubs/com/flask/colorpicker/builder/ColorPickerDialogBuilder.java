/*
 * Stand-in for the colour-picker dialog library (com.flask.colorpicker), which the registry does not
 * serve. Only the members that the app calls.
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

/**
 * Builds a dialog with a row of density hues, a lightness slider and a swatch of the chosen colour,
 * which starts at the initial colour. The positive button hands the chosen colour on.
 */
public final class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final float[] hsv = new float[3];
    private int color;
    private int density;

    private ColorPickerDialogBuilder(Context context, int theme) {
        builder = new AlertDialog.Builder(context, theme);
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.color = color;
        Color.colorToHSV(color, hsv);
        return this;
    }

    /** The stand-in shows its hues in a row whatever the wheel type. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    /** The stand-in has no alpha slider, so lightness is its only one. */
    public ColorPickerDialogBuilder lightnessSliderOnly() {
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textId, ColorPickerClickListener listener) {
        builder.setPositiveButton(textId, (dialog, which) -> listener.onClick(dialog, color, new Integer[] {color}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialog build() {
        Context context = builder.getContext();
        int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        View swatch = new View(context);
        swatch.setBackgroundColor(color);

        LinearLayout hues = new LinearLayout(context);
        for (int i = 0; i < density; i++) {
            float hue = 360f * i / density;
            View hueView = new View(context);
            hueView.setBackgroundColor(Color.HSVToColor(new float[] {hue, 1f, 1f}));
            hueView.setOnClickListener(v -> {
                hsv[0] = hue;
                hsv[1] = 1f;
                select(swatch);
            });
            hues.addView(hueView, new LinearLayout.LayoutParams(0, size, 1f));
        }

        SeekBar lightness = new SeekBar(context);
        lightness.setMax(100);
        lightness.setProgress(Math.round(hsv[2] * 100));
        lightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hsv[2] = progress / 100f;
                select(swatch);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(hues);
        layout.addView(lightness);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        builder.setView(layout);
        return builder.create();
    }

    private void select(View swatch) {
        color = Color.HSVToColor(hsv);
        swatch.setBackgroundColor(color);
    }
}
