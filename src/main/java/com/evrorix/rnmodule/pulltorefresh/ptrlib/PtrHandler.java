/*
 * Contract a frame uses to ask whether a pull may refresh and to begin one.
 */
package com.evrorix.rnmodule.pulltorefresh.ptrlib;

import android.view.View;

public interface PtrHandler
{

	public void onRefreshBegin(final PtrFrameLayout frame);

	public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);
}
