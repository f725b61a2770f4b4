package com.evrorix.rnmodule.pulltorefresh;

import android.content.Context;

import com.evrorix.rnmodule.pulltorefresh.ptrlib.PtrFrameLayout;
import com.evrorix.rnmodule.pulltorefresh.ptrlib.header.StoreHouseHeader;

@SuppressWarnings("unused")
public class ReactPtrFrameLayout extends PtrFrameLayout
{

    private String headerInitString = "Pull To Refresh";
    /**
     * Both colours stay 0 until their setters are called.
     */
    private int headerBackgroundColor;
    private int headerTextColor;

    private boolean mDidLayout = false;


    /**
     * Same presets as ReactPtrClassicFrameLayout. No header is set until one of the header setters
     * runs.
     */
    public ReactPtrFrameLayout(Context context)
    {
        super(context);

        super.setResistance(1.7f);
        super.setRatioOfHeaderHeightToRefresh(1.2f);
        super.setDurationToClose(200);
        super.setDurationToCloseHeader(1000);
        super.setPullToRefresh(false);
        super.setKeepHeaderWhenRefresh(true);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {

        if (mDidLayout == false)
        {
            super.onFinishInflate();
            mDidLayout = true;
        }
        super.onLayout(changed, l, t, r, b);
    }

    public void setRefreshing(boolean refreshing)
    {

        if (mDidLayout == false)
        {
            return;
        }


        if (refreshing == false)
        {
            //stop pull refreshing
            super.refreshComplete();
        }

    }

    public void setHeaderInitString(String headerInitString)
    {
        this.headerInitString = headerInitString;
        updateHeaderView();
    }

    public void setHeaderBackgroundColor(int headerBackgroundColor)
    {
        this.headerBackgroundColor = headerBackgroundColor;

        updateHeaderView();
    }

    public void setHeaderTextColor(int headerTextColor)
    {
        this.headerTextColor = headerTextColor;


        updateHeaderView();

    }

    /**
     * Each call builds a new header from the current values of all three fields. The setters can
     * therefore come in any order, and the last call reflects all of them. Each call also registers
     * the new header as a UI handler in place of the header it replaces.
     */
    private void updateHeaderView()
    {
        StoreHouseHeader header = new StoreHouseHeader(this.getContext());
        // Padding is in pixels.
        header.setPadding(0, 20, 0, 20);
        header.setBackgroundColor(headerBackgroundColor);
        header.initWithString(this.headerInitString);
        header.setTextColor(this.headerTextColor);
        super.setHeaderView(header);
        super.addPtrUIHandler(header);
    }

}
