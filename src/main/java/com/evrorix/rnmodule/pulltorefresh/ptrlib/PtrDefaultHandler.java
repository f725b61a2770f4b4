/*
 * Supplies a default refresh gate: a pull may start a refresh only when the content view cannot
 * scroll further up. Subclasses still have to provide onRefreshBegin.
 */
package com.evrorix.rnmodule.pulltorefresh.ptrlib;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

public abstract class PtrDefaultHandler implements PtrHandler
{

	public static boolean canChildScrollUp(View view)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			if (view instanceof AbsListView)
			{
				final AbsListView absListView = (AbsListView) view;
				// An empty list counts as being at the top. A list also counts as scrolled when
				// its first row sits above the top padding.
				return absListView.getChildCount() > 0
						&& (absListView.getFirstVisiblePosition() > 0 || absListView
						.getChildAt(0).getTop() < absListView.getPaddingTop());
			}
			else
			{
				return view.getScrollY() > 0;
			}
		}
		else
		{
			return view.canScrollVertically(-1);
		}
	}

	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content,
			View header)
	{
		return !canChildScrollUp(content);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
	{
		return checkContentCanBePulledDown(frame, content, header);
	}

}
