/*
 * Draws a horizontal progress bar with a centred text line, such as "Week 18.5 %", on top of it.
 * Progress is counted in verses: setVerses and addVerses change the count, which both drives the
 * bar and is formatted as a percentage of the bar's maximum. The text is drawn twice, first as an
 * outline and then filled. Its vertical position depends on the view height, so it is recomputed
 * after each layout pass along with the bar colour. setColor swaps in a plain coloured fill
 * clipped to the progress level.
 */
package com.zendafen.biblechart.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.zendafen.biblechart.R;

import java.text.DecimalFormat;

public class TextProgressBar extends ProgressBar {
    /**
     * Current verse count, used as the progress value, so it is meant to lie between 0 and
     * getMax().
     */
    private int verses;
    private int color = 0xFF0088FF;
    private String label;
    private String text = "Progress 0 %";
    private int fillTextY;
    private int strokeTextY;
    private Paint textPaint;
    private Paint strokePaint;

    /**
     * The % pattern multiplies by 100, e.g. 37 out of 200 gives 0.185, which formats as "18.5 %".
     */
    private final static DecimalFormat percentFormat = new DecimalFormat("#.# %");

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void updateText(int progress) {
        text = percentFormat.format((float)progress / getMax());
        if (label != null) {
            text = label + " " + text;
        }

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Works out to half the height plus a third of the text height, so the text sits roughly
        // centred; a 60 px view with 30 px text gives 60 - (30 - 10) = 40.
        fillTextY = getHeight() - ((getHeight() / 2) - (bounds.height() / 3));
        bounds = new Rect();
        strokePaint.getTextBounds(text, 0, text.length(), bounds);
        strokeTextY = getHeight() - ((getHeight() / 2) - (bounds.height() / 3));
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFCCCCCC);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Copies the fill paint's size, alignment and anti-aliasing so both text layers line up.
        strokePaint = new Paint(textPaint);
        strokePaint.setColor(0xFF444444);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

        Drawable barDrawable = getResources().getDrawable(R.drawable.progress);
        setProgressDrawable(barDrawable);
        setBackgroundDrawable(barDrawable);

        // Height is zero before layout, so the text position and colour are refreshed on each
        // layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setColor(color);
                updateText(getProgress());
                invalidate();
            }
        });
    }

    public void addVerses(int numVerses) {
        verses += numVerses;
        updateText(verses);
        setProgress(verses);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is drawn first and the fill on top, so the fill covers the inner half of the
        // stroke.
        canvas.drawText(text, getWidth() / 2, strokeTextY, strokePaint);
        canvas.drawText(text, getWidth() / 2, fillTextY, textPaint);
    }

    public void setColor(int color) {
        this.color = color;
        ShapeDrawable shape = new ShapeDrawable(new RectShape());
        shape.getPaint().setColor(color);
        ClipDrawable croppedDrawable = new ClipDrawable(shape, Gravity.START, ClipDrawable.HORIZONTAL);
        // Keeps the old drawable's bounds, since the new one would otherwise have none until the
        // next layout.
        Rect bounds = getProgressDrawable().getBounds();
        setProgressDrawable(croppedDrawable);
        getProgressDrawable().setBounds(bounds);
        // Setting 0 first forces a progress change, so the new clip drawable receives its level
        // even when verses equals the current progress.
        setProgress(0);
        setProgress(verses);
    }

    public void setText(String text) {
        label = text;
        updateText(getProgress());
        invalidate();
    }

    public void setVerses(int numVerses) {
        verses = numVerses;
        updateText(verses);
        setProgress(verses);
    }
}
