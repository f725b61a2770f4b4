/*
 * Builds a vertical stack of a title line, a last-update line and a small progress bar, and
 * rewrites them from the frame's callbacks as a pull goes through its cycle. Prepare sets the pull
 * text and refreshes the date line. Position changes, while pulling and touched, switch the title
 * between the release text and the pull text at the refresh line. Begin shows the bar with the
 * refreshing text, and complete hides it, shows the complete text and records the current time so
 * the date line can show it. Times live in one static map that every instance in the process
 * shares.
 */
package com.evrorix.rnmodule.pulltorefresh.ptrlib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A header of a title line that follows the phase of the pull, a line with the time of the last
 * completed refresh, and a progress indicator shown while refreshing.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler
{

	// Time of the last completed refresh, by the class name of the related object.
	private static final Map<String, Long> sLastUpdateTimes = new HashMap<>();

	private final TextView mTitleTextView;
	private final TextView mLastUpdateTextView;
	private final ProgressBar mProgressBar;

	private String mRefreshableTitlePull = "Pull down";
	private String mPullDownToRefreshText = "Pull down to refresh";
	private String mRefreshableTitleRelease = "Release to refresh";
	private String mRefreshableTitleRefreshing = "Refreshing...";
	private String mRefreshCompleteText = "Refresh complete";
	private boolean mDisplayDate = true;
	private String mDateFormat = "yyyy-MM-dd HH:mm";
	private String mDateTitle = "Last update: ";
	private String mLastUpdateTimeKey;
	/**
	 * True from prepare until begin or reset; only while it is true do position changes rewrite
	 * the title, so the header scrolling to its held height after a refresh starts leaves the
	 * refreshing or complete text in place.
	 */
	private boolean mPulling;

	public PtrClassicDefaultHeader(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(0, 20, 0, 20);
		mTitleTextView = new TextView(context);
		mLastUpdateTextView = new TextView(context);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		// INVISIBLE rather than GONE keeps the bar's space, so the header's measured height, and
		// with it the refresh line, does not change when the bar shows.
		mProgressBar.setVisibility(INVISIBLE);
		addView(mTitleTextView);
		addView(mLastUpdateTextView);
		addView(mProgressBar);
		// No key is set yet, so the date line starts out GONE.
		updateLastUpdateTime();
	}

	public void setLastUpdateTimeRelateObject(Object object)
	{
		// Keyed by the class name, so headers related to two objects of the same class share one
		// last-update time; the object must be non-null.
		mLastUpdateTimeKey = object.getClass().getName();
		updateLastUpdateTime();
	}

	public void setProgressColor(String color)
	{
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, as do the
		// other colour setters here.
		mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(color)));
	}

	/**
	 * In sp.
	 */
	public void setTitleTextSize(int size)
	{
		mTitleTextView.setTextSize(size);
	}

	public void setTitleTextColor(String color)
	{
		mTitleTextView.setTextColor(Color.parseColor(color));
	}

	/**
	 * The text setters only store the string; the title shows it at the next callback that picks
	 * that text, whereas the date setters below redraw the date line at once.
	 */
	public void setRefreshableTitlePull(String text)
	{
		mRefreshableTitlePull = text;
	}

	public void setPullDownToRefreshText(String text)
	{
		mPullDownToRefreshText = text;
	}

	public void setRefreshableTitleRelease(String text)
	{
		mRefreshableTitleRelease = text;
	}

	public void setRefreshableTitleRefreshing(String text)
	{
		mRefreshableTitleRefreshing = text;
	}

	public void setRefreshCompleteText(String text)
	{
		mRefreshCompleteText = text;
	}

	public void setDisplayDate(boolean display)
	{
		mDisplayDate = display;
		updateLastUpdateTime();
	}

	public void setDateFormat(String format)
	{
		mDateFormat = format;
		updateLastUpdateTime();
	}

	public void setDateTitle(String title)
	{
		mDateTitle = title;
		updateLastUpdateTime();
	}

	/**
	 * In sp.
	 */
	public void setLastDateTextSize(int size)
	{
		mLastUpdateTextView.setTextSize(size);
	}

	public void setLastDateTextColor(String color)
	{
		mLastUpdateTextView.setTextColor(Color.parseColor(color));
	}

	private void updateLastUpdateTime()
	{
		// The line shows only when dates are on and a time has been recorded under this header's
		// key; until the first completed refresh it stays GONE.
		Long time = mLastUpdateTimeKey == null ? null : sLastUpdateTimes.get(mLastUpdateTimeKey);
		if (!mDisplayDate || time == null)
		{
			mLastUpdateTextView.setVisibility(GONE);
			return;
		}
		mLastUpdateTextView.setVisibility(VISIBLE);
		// A new formatter per call in the default locale; a bad pattern makes SimpleDateFormat
		// throw IllegalArgumentException. With title "Updated " and pattern "yyyy" the line reads
		// "Updated " followed by the four-digit year.
		mLastUpdateTextView.setText(mDateTitle
				+ new SimpleDateFormat(mDateFormat, Locale.getDefault()).format(new Date(time)));
	}

	private String pullText(PtrFrameLayout frame)
	{
		// In pull-to-refresh mode the refresh starts as the line is crossed under the finger, so
		// that mode gets its own pull text.
		return frame.isPullToRefresh() ? mPullDownToRefreshText : mRefreshableTitlePull;
	}

	@Override
	public void onUIReset(PtrFrameLayout frame)
	{
		mPulling = false;
		mProgressBar.setVisibility(INVISIBLE);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame)
	{
		mPulling = true;
		mProgressBar.setVisibility(INVISIBLE);
		mTitleTextView.setText(pullText(frame));
		updateLastUpdateTime();
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame)
	{
		mPulling = false;
		mProgressBar.setVisibility(VISIBLE);
		mTitleTextView.setText(mRefreshableTitleRefreshing);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame)
	{
		mProgressBar.setVisibility(INVISIBLE);
		mTitleTextView.setText(mRefreshCompleteText);
		// Without a related object nothing is recorded, and the date line stays hidden after the
		// refresh.
		if (mLastUpdateTimeKey != null)
		{
			sLastUpdateTimes.put(mLastUpdateTimeKey, System.currentTimeMillis());
		}
		updateLastUpdateTime();
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, int position, int refreshLine)
	{
		// With a refresh line of 120, position 125 shows the release text and 115 the pull text;
		// once the finger lifts, the title stops following the position.
		if (mPulling && isUnderTouch)
		{
			mTitleTextView.setText(position >= refreshLine ? mRefreshableTitleRelease : pullText(frame));
		}
	}
}
