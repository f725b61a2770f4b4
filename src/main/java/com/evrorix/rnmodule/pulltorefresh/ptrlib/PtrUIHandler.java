package com.evrorix.rnmodule.pulltorefresh.ptrlib;

/**
 * A header (or any other view) that follows the pull: the frame calls these in cycle order.
 */
public interface PtrUIHandler
{

	public void onUIReset(PtrFrameLayout frame);

	/**
	 * The content has left its rest position.
	 */
	public void onUIRefreshPrepare(PtrFrameLayout frame);

	public void onUIRefreshBegin(PtrFrameLayout frame);

	public void onUIRefreshComplete(PtrFrameLayout frame);

	/**
	 * The content moved to position (pixels below rest); refreshLine is where a release refreshes.
	 */
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, int position, int refreshLine);
}
