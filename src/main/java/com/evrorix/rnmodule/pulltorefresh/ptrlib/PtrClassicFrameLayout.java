/*
 * Pairs the frame with a classic header: the constructor installs it both as the header view and
 * as a UI handler, so it follows every pull, and the two methods reach that same header.
 */
package com.evrorix.rnmodule.pulltorefresh.ptrlib;

import android.content.Context;

/**
 * A PtrFrameLayout with a PtrClassicDefaultHeader as its header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout
{

	private final PtrClassicDefaultHeader mPtrClassicHeader;

	public PtrClassicFrameLayout(Context context)
	{
		super(context);
		mPtrClassicHeader = new PtrClassicDefaultHeader(context);
		setHeaderView(mPtrClassicHeader);
		addPtrUIHandler(mPtrClassicHeader);
	}

	public PtrClassicDefaultHeader getHeader()
	{
		return mPtrClassicHeader;
	}

	/**
	 * Only forwards the object; see the header for how it keys the last-update time.
	 */
	public void setLastUpdateTimeRelateObject(Object object)
	{
		mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
	}
}
