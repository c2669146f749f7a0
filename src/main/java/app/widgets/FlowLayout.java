/*
 * A container that places children left to right in rows, starting a new row when a child would
 * pass the available width. onMeasure works out every child's position and stores it in the
 * child's LayoutParams. onLayout only reads those positions back, so it depends on a measure pass
 * coming first. Each child can override the indent and can force the child after it onto a new
 * row.
 */
package app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.resources.StyleableAttrs;

public class FlowLayout extends ViewGroup
{
	private int verticalSpacing;
	private int indent;

	public FlowLayout(Context context)
	{
		super(context);
	}

	/**
	 * A false result makes the framework convert foreign params with
	 * generateLayoutParams(ViewGroup.LayoutParams).
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		final int count = getChildCount();

		for(int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams)child.getLayoutParams();

			// x and y were stored during onMeasure, already including padding and indent.
			child.layout(
					lp.x,
					lp.y,
					lp.x + child.getMeasuredWidth(),
					lp.y + child.getMeasuredHeight()
			);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int x = getPaddingLeft();
		int y = getPaddingTop();

		// keep track of the tallest child
		int maxChildHeight = 0;
		int finalMaxWidth = 0;

		// to make sure first child is not "new-line"
		boolean newLine = false;
		final int count = getChildCount();

		for(int i = 0; i < count; i++)
		{
			View child = getChildAt(i);

			LayoutParams lp = (LayoutParams)child.getLayoutParams();
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			// Compares against the spec's full size. With maxWidth 300, x 250 and a child 60 wide,
			// 310 > 300, so the child wraps.
			boolean isWrapped = (x + child.getMeasuredWidth() > maxWidth);

			if(newLine || isWrapped)
			{
				y += maxChildHeight + verticalSpacing;
				// Records the width of the finished row before x is reset.
				finalMaxWidth = Math.max(finalMaxWidth, x);
				x = getPaddingLeft();
				maxChildHeight = 0;
			}

			// The indent is added to the child's position but not to x, so it shifts each child
			// without adding up along the row. An indentOffset of 0 or more replaces it.
			int indentSize = indent;
			if(lp.indentOffset > -1)
				indentSize = lp.indentOffset;

			lp.x = indentSize + x;
			lp.y = y;

			x += child.getMeasuredWidth();
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
			// Read on the next loop pass, so wrapBefore on a child sends the child after it to a
			// new row.
			newLine = lp.wrapBefore;
		}

		// include the width of the last row
		finalMaxWidth = Math.max(finalMaxWidth, x);
		finalMaxWidth = finalMaxWidth + getPaddingRight();
		// Height covers the last row, whose tallest child has not been added to y yet.
		y = y + maxChildHeight + getPaddingBottom();

		setMeasuredDimension(
				resolveSize(finalMaxWidth, widthMeasureSpec),
				resolveSize(y, heightMeasureSpec)
		);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		// Copies only width and height, so converted children get wrapBefore false and
		// indentOffset 0. That 0 overrides the layout's indent.
		return new LayoutParams(p.width, p.height);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams
	{
		public boolean wrapBefore;
		public int indentOffset;
		private int x;
		private int y;

		public LayoutParams(int width, int height)
		{
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs)
		{
			super(context, attrs);

			TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.flowLayoutAttrs);
			try
			{
				// Indexes 0 and 1 point into StyleableAttrs.flowLayoutAttrs. The defaults mean no
				// override and no forced wrap, and the TypedArray is recycled even if reading
				// throws.
				indentOffset = array.getDimensionPixelSize(1, -1);
				wrapBefore = array.getBoolean(0, false);
			}
			finally
			{
				array.recycle();
			}
		}
	}
}
