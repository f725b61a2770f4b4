/*
 * Draws one line of text whose characters fade in from left to right as the pull nears the refresh
 * line, then, while refreshing, runs a highlight across them. Position changes set the fade
 * progress; begin starts a loop that moves the highlight one character every 80 ms on a
 * main-looper Handler; complete and reset stop the loop and set the progress to full or empty.
 * onDraw reads the progress and the highlight, which are the only state the callbacks share with
 * drawing.
 */
package com.evrorix.rnmodule.pulltorefresh.ptrlib.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import com.evrorix.rnmodule.pulltorefresh.ptrlib.PtrFrameLayout;
import com.evrorix.rnmodule.pulltorefresh.ptrlib.PtrUIHandler;

/**
 * Draws a string whose characters fade in, left to right, as the pull nears the refresh line;
 * while refreshing, a highlight runs across them.
 */
public class StoreHouseHeader extends View implements PtrUIHandler
{

	/**
	 * Delay between highlight steps, in milliseconds.
	 */
	private static final int FRAME_MILLIS = 80;
	/**
	 * Alpha factor of the characters that are not highlighted.
	 */
	private static final float DIM_ALPHA = 0.3f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mHighlightStep = this::highlightStep;
	private String mString = "";
	/**
	 * Until setTextColor is called, this is 0, whose alpha is 0, so the drawn characters do not
	 * show.
	 */
	private int mTextColor;
	// How far the pull has gone toward the refresh line, from 0 to 1.
	private float mProgress;
	// The highlighted character while refreshing, or -1.
	private int mHighlight = -1;

	public StoreHouseHeader(Context context)
	{
		super(context);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
				context.getResources().getDisplayMetrics()));
	}

	public void initWithString(String str)
	{
		mString = str;
		requestLayout();
		invalidate();
	}

	public void setTextColor(int color)
	{
		mTextColor = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Paint.FontMetrics metrics = mPaint.getFontMetrics();
		// One line of text plus vertical padding, whatever the height spec; the width follows the
		// spec.
		int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int length = mString.length();
		float x = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - mPaint.measureText(mString)) / 2;
		Paint.FontMetrics metrics = mPaint.getFontMetrics();
		// Baseline that centres the line's ascent-to-descent box in the space between the vertical
		// paddings.
		float y = getPaddingTop() - metrics.ascent
				+ (getHeight() - getPaddingTop() - getPaddingBottom() - (metrics.descent - metrics.ascent)) / 2;
		for (int i = 0; i < length; i++)
		{
			// Fade rule: with 7 characters and progress 0.5, progress times length is 3.5, so
			// characters 0 to 2 get 1, character 3 gets 0.5 and the rest 0.
			float alpha = mHighlight >= 0
					? (i == mHighlight ? 1 : DIM_ALPHA)
					: Math.max(0, Math.min(1, mProgress * length - i));
			mPaint.setColor(mTextColor);
			// Scales the colour's own alpha, so a half-transparent colour stays at most half
			// visible.
			mPaint.setAlpha((int) (Color.alpha(mTextColor) * alpha));
			// Each character is drawn alone so it can have its own alpha, and x advances by that
			// character's width.
			canvas.drawText(mString, i, i + 1, x, y, mPaint);
			x += mPaint.measureText(mString, i, i + 1);
		}
	}

	private void highlightStep()
	{
		// Wraps around the string; with 7 characters it goes from -1 to 0, then up to 6 and back
		// to 0, and the max of 1 keeps an empty string from a modulo by zero.
		mHighlight = (mHighlight + 1) % Math.max(1, mString.length());
		invalidate();
		// Posts itself again, so the loop runs until stopHighlight removes it.
		mHandler.postDelayed(mHighlightStep, FRAME_MILLIS);
	}

	private void stopHighlight(float progress)
	{
		mHandler.removeCallbacks(mHighlightStep);
		mHighlight = -1;
		mProgress = progress;
		invalidate();
	}

	@Override
	public void onUIReset(PtrFrameLayout frame)
	{
		stopHighlight(0);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame)
	{
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame)
	{
		// Removing first leaves at most one loop running if begin comes twice.
		mHandler.removeCallbacks(mHighlightStep);
		highlightStep();
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame)
	{
		// All characters show fully once the refresh is complete.
		stopHighlight(1);
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, int position, int refreshLine)
	{
		if (mHighlight < 0 && refreshLine > 0)
		{
			mProgress = Math.min(1f, (float) position / refreshLine);
			invalidate();
		}
	}
}
