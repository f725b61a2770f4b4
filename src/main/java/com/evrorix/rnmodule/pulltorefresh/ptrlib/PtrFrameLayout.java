/*
 * Moves a header and a content view together by an offset in pixels and drives a four-step status
 * cycle. From rest the first move sets PREPARE; a release past the refresh line, or crossing it
 * under the finger in pull-to-refresh mode, sets LOADING and calls the UI handlers, then the
 * PtrHandler; refreshComplete sets COMPLETE; and getting back to offset 0 from PREPARE or COMPLETE
 * resets to INIT. dispatchTouchEvent turns finger travel into offsets, and scrollContentTo
 * animates them with a Scroller that a main-looper Handler steps every 16 ms. Every change goes
 * through moveTo, which shifts both children and tells every UI handler, in the order they were
 * added.
 */
package com.evrorix.rnmodule.pulltorefresh.ptrlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a header and one content view. Pulling the content down moves both by the finger's
 * travel divided by the resistance; releasing past the refresh line starts a refresh.
 */
public class PtrFrameLayout extends ViewGroup
{

	/**
	 * INIT at rest, PREPARE once moved, LOADING while refreshing, COMPLETE after refreshComplete
	 * until the content is back at rest.
	 */
	private static final byte STATUS_INIT = 1;
	private static final byte STATUS_PREPARE = 2;
	private static final byte STATUS_LOADING = 3;
	private static final byte STATUS_COMPLETE = 4;

	private View mHeaderView;
	private View mContent;
	private PtrHandler mPtrHandler;
	/**
	 * Notified in the order added; addPtrUIHandler ignores duplicates.
	 */
	private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<>();

	/**
	 * Offset grows by finger travel divided by this: 300 px of travel at 1.7 gives (int) 176.47 =
	 * 176 px.
	 */
	private float mResistance = 1.7f;
	/**
	 * Refresh line = header height times this, truncated: a 100 px header gives a line at 120 px.
	 */
	private float mRatioOfHeaderHeightToRefresh = 1.2f;
	/**
	 * Duration of the scroll after a release, either back to rest or to the held height.
	 */
	private int mDurationToClose = 200;
	/**
	 * Duration of the close after refreshComplete when no finger is down.
	 */
	private int mDurationToCloseHeader = 1000;
	/**
	 * When true, the refresh begins as the line is crossed under the finger instead of on release.
	 */
	private boolean mPullToRefresh = false;
	/**
	 * When true, a release that starts a refresh holds the content at the header's height; when
	 * false it goes back to rest while still LOADING.
	 */
	private boolean mKeepHeaderWhenRefresh = true;

	private byte mStatus = STATUS_INIT;
	/**
	 * The header's natural height, taken in onMeasure.
	 */
	private int mHeaderHeight;
	// How far the content stands below its rest position, in pixels.
	private int mOffset;

	private boolean mUnderTouch;
	/**
	 * Set once a move has taken the gesture from the content; from then on each move sets the
	 * offset.
	 */
	private boolean mDragging;
	private float mLastY;
	/**
	 * Where the drag was anchored: the finger y of the move before the take-over, and the offset
	 * at that time.
	 */
	private float mDragStartY;
	private int mDragStartOffset;

	private final Scroller mScroller;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * One Runnable instance, so removeCallbacks can cancel a pending step before another scroll
	 * starts.
	 */
	private final Runnable mScrollStep = this::scrollStep;

	public PtrFrameLayout(Context context)
	{
		super(context);
		mScroller = new Scroller(context);
	}

	public void setResistance(float resistance)
	{
		mResistance = resistance;
	}

	public void setRatioOfHeaderHeightToRefresh(float ratio)
	{
		mRatioOfHeaderHeightToRefresh = ratio;
	}

	public void setDurationToClose(int duration)
	{
		mDurationToClose = duration;
	}

	public void setDurationToCloseHeader(int duration)
	{
		mDurationToCloseHeader = duration;
	}

	public void setPullToRefresh(boolean pullToRefresh)
	{
		mPullToRefresh = pullToRefresh;
	}

	public boolean isPullToRefresh()
	{
		return mPullToRefresh;
	}

	public void setKeepHeaderWhenRefresh(boolean keepOrNot)
	{
		mKeepHeaderWhenRefresh = keepOrNot;
	}

	public void setPtrHandler(PtrHandler ptrHandler)
	{
		mPtrHandler = ptrHandler;
	}

	public void addPtrUIHandler(PtrUIHandler handler)
	{
		if (!mPtrUIHandlers.contains(handler))
		{
			mPtrUIHandlers.add(handler);
		}
	}

	/**
	 * Replaces the current header view, which also stops getting UI callbacks. Once the frame has
	 * been laid out, the new header is measured and placed at once, as React lays out the frame
	 * only when its own size or place changes.
	 */
	public void setHeaderView(View header)
	{
		if (mHeaderView != null)
		{
			// The old header leaves both the child list and the handler list; the new one is not
			// added as a handler here, so callers add it with addPtrUIHandler when it should
			// follow the pull.
			removeView(mHeaderView);
			mPtrUIHandlers.remove(mHeaderView);
		}
		mHeaderView = header;
		addView(header);
		if (isLaidOut())
		{
			// Measures with the frame's current size, which sets mHeaderHeight again, then places
			// the children at the current offset.
			measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
			layoutChildren();
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Takes the first child that is not the header; once content is set, the loop stops and
		// later children are not looked at.
		for (int i = 0; i < getChildCount() && mContent == null; i++)
		{
			if (getChildAt(i) != mHeaderView)
			{
				mContent = getChildAt(i);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			// The header's height spec is UNSPECIFIED so it takes its natural height; the content
			// gets exactly the frame's height.
			child.measure(width, child == mHeaderView
					? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
		if (mHeaderView != null)
		{
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		layoutChildren();
	}

	private void layoutChildren()
	{
		if (mHeaderView != null)
		{
			// The header's bottom edge sits at the offset, so at rest it lies just above the
			// frame's top edge, out of its bounds.
			mHeaderView.layout(0, mOffset - mHeaderHeight, mHeaderView.getMeasuredWidth(), mOffset);
		}
		if (mContent != null)
		{
			mContent.layout(0, mOffset, mContent.getMeasuredWidth(), mOffset + mContent.getMeasuredHeight());
		}
	}

	private int getRefreshLine()
	{
		// A 75 px header with ratio 1.2 gives 90; a fraction is dropped, so 101 px gives 121.
		return (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e)
	{
		// Without both children, or when disabled, touches go to the children unchanged.
		if (mHeaderView == null || mContent == null || !isEnabled())
		{
			return super.dispatchTouchEvent(e);
		}
		float y = e.getY();
		switch (e.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				// A new touch stops any running scroll, so the finger takes the frame where it is.
				mHandler.removeCallbacks(mScrollStep);
				mUnderTouch = true;
				mDragging = false;
				mLastY = y;
				// The content gets the DOWN first; returning true keeps the later events of the
				// gesture coming here.
				super.dispatchTouchEvent(e);
				// Keep the gesture even when the content does not want it.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging)
				{
					// mLastY follows the finger only until the take-over. A downward move counts
					// when the frame is open or the PtrHandler allows a refresh; an upward move
					// counts only while the frame is open, so any other move goes to the content.
					float dy = y - mLastY;
					mLastY = y;
					boolean pull = dy > 0 && (mOffset > 0 || mPtrHandler != null
							&& mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView));
					if (!pull && !(dy < 0 && mOffset > 0))
					{
						return super.dispatchTouchEvent(e);
					}
					// From here on the gesture moves the frame: the content loses it.
					mDragging = true;
					// Anchoring at the previous y keeps this first move's travel: last y 100, y
					// 110, start offset 0, resistance 2 gives an offset of 5.
					mDragStartY = y - dy;
					mDragStartOffset = mOffset;
					// The content receives a copy of this event turned into ACTION_CANCEL, so it
					// ends its own handling of the gesture.
					MotionEvent cancel = MotionEvent.obtain(e);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				// Clamped at 0: resistance 2, anchor 100 and finger at 300 give 100, and moving
				// the finger back to 0 gives -50, which stops at rest.
				moveTo(Math.max(0, (int) (mDragStartOffset + (y - mDragStartY) / mResistance)));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mUnderTouch = false;
				// A frame still at rest needs no release handling.
				if (mOffset > 0)
				{
					onRelease();
				}
				// A gesture the frame took is consumed, since the content already got the cancel;
				// otherwise the UP or CANCEL goes to the content.
				return mDragging || super.dispatchTouchEvent(e);
			default:
				return super.dispatchTouchEvent(e);
		}
	}

	private void onRelease()
	{
		// Only a PREPARE frame can start a refresh here; a release during LOADING or COMPLETE just
		// scrolls.
		if (mStatus == STATUS_PREPARE && mOffset >= getRefreshLine())
		{
			beginRefresh();
		}
		// In COMPLETE, when refreshComplete came while the finger was down, the target is 0, so
		// this release closes the header in mDurationToClose.
		scrollContentTo(mStatus == STATUS_LOADING && mKeepHeaderWhenRefresh ? mHeaderHeight : 0, mDurationToClose);
	}

	private void beginRefresh()
	{
		// Set before the callbacks, so a refreshComplete called from inside them finds LOADING and
		// ends the refresh.
		mStatus = STATUS_LOADING;
		for (PtrUIHandler handler : mPtrUIHandlers)
		{
			handler.onUIRefreshBegin(this);
		}
		if (mPtrHandler != null)
		{
			mPtrHandler.onRefreshBegin(this);
		}
	}

	/**
	 * Ends the current refresh and closes the header. Does nothing when no refresh is running.
	 */
	public void refreshComplete()
	{
		if (mStatus != STATUS_LOADING)
		{
			return;
		}
		mStatus = STATUS_COMPLETE;
		for (PtrUIHandler handler : mPtrUIHandlers)
		{
			handler.onUIRefreshComplete(this);
		}
		// While the finger is down nothing scrolls; its release sees COMPLETE and closes the
		// header through onRelease.
		if (!mUnderTouch)
		{
			scrollContentTo(0, mDurationToCloseHeader);
		}
	}

	private void scrollContentTo(int to, int duration)
	{
		// Cancels any pending step, so at most one animation moves the frame.
		mHandler.removeCallbacks(mScrollStep);
		// A zero or negative duration, or no distance to cover, moves at once, which still runs
		// the reset check in moveTo.
		if (to == mOffset || duration <= 0)
		{
			moveTo(to);
			return;
		}
		// Only Y is used, carrying the offset: from 125 to a held height of 100 gives a delta of
		// -25 over the duration.
		mScroller.startScroll(0, mOffset, 0, to - mOffset, duration);
		// The first step runs now; later ones are posted every 16 ms until the Scroller finishes.
		scrollStep();
	}

	private void scrollStep()
	{
		// computeScrollOffset sets the current Y from the elapsed time; once the duration has
		// passed, the Y is the final value and the Scroller reports finished.
		mScroller.computeScrollOffset();
		moveTo(mScroller.getCurrY());
		if (!mScroller.isFinished())
		{
			mHandler.postDelayed(mScrollStep, 16);
		}
	}

	private void moveTo(int to)
	{
		if (to != mOffset)
		{
			// The first move away from rest announces prepare before any position change.
			if (mStatus == STATUS_INIT)
			{
				mStatus = STATUS_PREPARE;
				for (PtrUIHandler handler : mPtrUIHandlers)
				{
					handler.onUIRefreshPrepare(this);
				}
			}
			// Both children shift by the difference instead of a new layout; layoutChildren places
			// them at the same offset.
			mHeaderView.offsetTopAndBottom(to - mOffset);
			mContent.offsetTopAndBottom(to - mOffset);
			mOffset = to;
			for (PtrUIHandler handler : mPtrUIHandlers)
			{
				handler.onUIPositionChange(this, mUnderTouch, mOffset, getRefreshLine());
			}
			// Pull-to-refresh mode: crossing the line under the finger starts the refresh without
			// waiting for a release.
			if (mStatus == STATUS_PREPARE && mPullToRefresh && mUnderTouch && mOffset >= getRefreshLine())
			{
				beginRefresh();
			}
		}
		// Runs even when the offset did not change. LOADING stays at 0: with keepHeaderWhenRefresh
		// off, the content rests at 0 while loading, and the later refreshComplete's
		// scrollContentTo(0) lands here and resets.
		if (mOffset == 0 && (mStatus == STATUS_PREPARE || mStatus == STATUS_COMPLETE))
		{
			mStatus = STATUS_INIT;
			for (PtrUIHandler handler : mPtrUIHandlers)
			{
				handler.onUIReset(this);
			}
		}
	}
}
