/*
 * A square checkable view that shows a chapter number. Checking it grows a filled rounded square
 * from the centre by animating radius from 0 to maxRadius, and unchecking shrinks it back. Each
 * state change is copied into the attached ChapterItem and then reported to one listener. Geometry
 * and the animator are rebuilt in computeLayout, which runs after every layout pass and from
 * setChapter. Until the first such call the animator is null and checking just snaps.
 */
package app.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Checkable;

import app.bible.ChapterItem;

public class ChapterToggle extends View implements Checkable
{
	private boolean checked;
	/**
	 * True while the listener is being called, so a listener that changes the state again is not
	 * notified a second time.
	 */
	private boolean notifying;
	private CheckedChangeListener listener;

	private int colorFinished;
	private Paint fillPaint;
	private Paint outlinePaint;
	private Paint checkedPaint;
	private Paint strokePaint;

	private ValueAnimator animator;

	private int fillTextY;
	private int outlineTextY;
	private int centerX;
	private int centerY;
	private float cornerRadius;
	/**
	 * Stays -1 until setupAnimator runs. onDraw draws the fill only when the value is positive.
	 */
	int radius = -1;
	private int maxRadius;

	private int padding;
	private int size;

	private RectF rectBounds;
	private RectF circleBounds;
	private String label;
	private ChapterItem chapter;

	public ChapterToggle(Context context)
	{
		super(context);
		initPaints();
	}

	/**
	 * start runs 0 to maxRadius and reverse runs back to 0. Both are skipped before the first
	 * layout.
	 */
	private void animateCheck(boolean checkedState)
	{
		if(animator == null)
			return;

		if(checkedState)
		{
			animator.setInterpolator(new AccelerateInterpolator());
			animator.start();
		}
		else
		{
			animator.setInterpolator(new DecelerateInterpolator());
			animator.reverse();
		}
	}

	private void computeLayout()
	{
		Rect r = new Rect();
		fillPaint.getTextBounds(label, 0, label.length(), r);
		// Baseline that centres the text bounds vertically. With height 48 and text height 14 it
		// gives 48 - (24 - 7) = 31.
		fillTextY = getHeight() - (getHeight() / 2 - r.height() / 2);

		r = new Rect();
		outlinePaint.getTextBounds(label, 0, label.length(), r);
		outlineTextY = getHeight() - (getHeight() / 2 - r.height() / 2);

		centerX = getWidth() / 2;
		centerY = getHeight() / 2;

		// Border rectangle, inset by padding on every side.
		rectBounds = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
		circleBounds = new RectF();

		setupAnimator();
	}

	/**
	 * All later paints copy fillPaint, so they share the bold typeface, the 18dp text size and
	 * centre alignment.
	 */
	private void initPaints()
	{
		setClickable(true);
		setHapticFeedbackEnabled(true);

		colorFinished = Color.parseColor("#29336d");

		label = "1";

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
		fillPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()));
		fillPaint.setTextAlign(Paint.Align.CENTER);
		fillPaint.setColor(Color.LTGRAY);

		outlinePaint = new Paint(fillPaint);
		outlinePaint.setColor(Color.DKGRAY);
		// Stroked copy of the text paint, drawn under the fill to outline the number.
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

		checkedPaint = new Paint(fillPaint);
		checkedPaint.setStyle(Paint.Style.FILL);
		checkedPaint.setColor(colorFinished);

		// Keeps fillPaint's light grey colour and is used for the 3dp border.
		strokePaint = new Paint(fillPaint);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));

		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

		// Runs after every layout pass, so sizes and the animator follow size changes.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				computeLayout();
			}
		});
	}

	private void setupAnimator()
	{
		// Example: height 48px, padding 4 and stroke 3 give (48 - 8 - 1) / 2 = 19, because the
		// stroke half is an integer division.
		maxRadius = (getHeight() - (padding * 2) - (int)strokePaint.getStrokeWidth() / 2) / 2;

		// Snaps the radius to the current state so a view that is redrawn without animating still
		// shows the right fill.
		if(isChecked())
			radius = maxRadius;
		else
			radius = 0;

		animator = ValueAnimator.ofInt(0, maxRadius);
		animator.setDuration(150);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				radius = (int)animation.getAnimatedValue();
				invalidate();
			}
		});
	}

	/**
	 * Does nothing if the state is unchanged, so there is no haptic, animation or callback. force
	 * skips the haptic and the animation and redraws at the final radius; setChapter uses it to
	 * restore stored state.
	 */
	public void setCheckedInternal(boolean state, boolean force)
	{
		if(checked == state)
			return;

		checked = state;

		if(!force)
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

		// The chapter is updated before the listener runs, so the listener sees the new state
		// there too.
		if(chapter != null)
			chapter.setChecked(state);

		// The final radius is set first. When animating, the animator's updates overwrite it frame
		// by frame.
		if(state)
			radius = maxRadius;
		else
			radius = 0;

		if(!force)
			animateCheck(state);
		else
			invalidate();

		if(notifying)
			return;

		notifying = true;
		if(listener != null)
			listener.onCheckedChanged(this, checked);

		notifying = false;
	}

	public ChapterItem getChapter()
	{
		return chapter;
	}

	/**
	 * Returns 0 when no chapter is attached; otherwise returns the chapter's getPoints.
	 */
	public int getVerseCount()
	{
		if(chapter == null)
			return 0;

		return chapter.getPoints();
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if(radius > 0)
		{
			// With cornerRadius this draws a rounded square of side 2 × radius, centred in the
			// view.
			circleBounds.left = centerX - radius;
			circleBounds.top = centerY - radius;
			circleBounds.right = centerX + radius;
			circleBounds.bottom = centerY + radius;
			canvas.drawRoundRect(circleBounds, cornerRadius, cornerRadius, checkedPaint);
		}
		canvas.drawRoundRect(rectBounds, cornerRadius, cornerRadius, strokePaint);
		// The outline pass goes first so the fill sits on top. Each pass uses its own baseline
		// from computeLayout.
		if(label != null)
		{
			canvas.drawText(label, centerX, outlineTextY, outlinePaint);
			canvas.drawText(label, centerX, fillTextY, fillPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Asks for 48dp each way; resolveSize lets an exact or at-most parent spec override that.
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	public boolean performClick()
	{
		// Toggles before super.performClick, so any OnClickListener already sees the new state.
		// The click sound plays only when no listener handled the click.
		toggle();
		final boolean handled = super.performClick();
		if(!handled)
			playSoundEffect(SoundEffectConstants.CLICK);

		return handled;
	}

	/**
	 * chapter must be non-null because its state is read at once. The forced update still notifies
	 * the listener if the state differs. The label becomes the chapter index in decimal, and
	 * layout is recomputed for its width.
	 */
	public void setChapter(ChapterItem chapter)
	{
		this.chapter = chapter;
		setCheckedInternal(chapter.isChecked(), true);
		this.label = Integer.toString(chapter.getIndex());
		computeLayout();
	}

	@Override
	public void setChecked(boolean state)
	{
		setCheckedInternal(state, false);
	}

	/**
	 * Does not invalidate; the new colour appears on the next draw.
	 */
	public void setColorFinished(int color)
	{
		colorFinished = color;
		checkedPaint.setColor(colorFinished);
	}

	public void setOnCheckedChangeListener(CheckedChangeListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void toggle()
	{
		setChecked(!checked);
	}

	public interface CheckedChangeListener
	{
		public void onCheckedChanged(ChapterToggle toggle, boolean state);
	}
}
