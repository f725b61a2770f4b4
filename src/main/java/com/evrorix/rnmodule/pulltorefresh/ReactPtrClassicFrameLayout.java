package com.evrorix.rnmodule.pulltorefresh;

import android.content.Context;

import com.evrorix.rnmodule.pulltorefresh.ptrlib.PtrClassicFrameLayout;

/**
 * Pull-to-refresh frame preset with a classic header, for a view built in code rather than
 * inflated from XML.
 */
public class ReactPtrClassicFrameLayout extends PtrClassicFrameLayout {

    private boolean mDidLayout = false;

    public ReactPtrClassicFrameLayout(Context context) {
        super(context);

        super.setResistance(1.7f);
        super.setRatioOfHeaderHeightToRefresh(1.2f);
        super.setDurationToClose(200);
        super.setDurationToCloseHeader(1000);
        super.setPullToRefresh(false);
        super.setKeepHeaderWhenRefresh(true);
        super.setLastUpdateTimeRelateObject(this);

        // Runs the header through each UI callback once, in cycle order, at construction.
        super.getHeader().onUIReset(this);
        super.getHeader().onUIRefreshPrepare(this);
        super.getHeader().onUIRefreshBegin(this);
        super.getHeader().onUIRefreshComplete(this);


    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        // A view built in code never gets onFinishInflate, so it is called here just before the
        // first layout. Every layout pass is forwarded.
        if (mDidLayout == false) {
            super.onFinishInflate();
            mDidLayout = true;
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Ignored until the first layout has run. Only false has an effect: it ends the current
     * refresh. True is a no-op.
     */
    public void setRefreshing(boolean refreshing) {

        if (mDidLayout == false) {
            return;
        }

        if (refreshing == false) {
            //stop pull refreshing
            super.refreshComplete();
        }

    }


    public void setProgressColor(String c) {
        super.getHeader().setProgressColor(c);
    }

    public void setTitleTextSize(int s) {
        super.getHeader().setTitleTextSize(s);
    }

    public void setTitleTextColor(String c) {
        super.getHeader().setTitleTextColor(c);
    }

    public void setRefreshableTitlePull(String v) {
        super.getHeader().setRefreshableTitlePull(v);
    }

    public void setPullDownToRefreshText(String v) {
        super.getHeader().setPullDownToRefreshText(v);
    }

    public void setRefreshableTitleRelease(String v) {
        super.getHeader().setRefreshableTitleRelease(v);
    }

    public void setRefreshableTitleRefreshing(String v) {
        super.getHeader().setRefreshableTitleRefreshing(v);
    }

    public void setRefreshCompleteText(String v) {
        super.getHeader().setRefreshCompleteText(v);
    }

    public void setDisplayDate(boolean v) {
        super.getHeader().setDisplayDate(v);
    }

    public void setDateFormat(String v) {
        super.getHeader().setDateFormat(v);
    }

    public void setDateTitle(String v) {
        super.getHeader().setDateTitle(v);
    }

    public void setLastDateTextSize(int v) {
        super.getHeader().setLastDateTextSize(v);
    }

    public void setLastDateTextColor(String v) {
        super.getHeader().setLastDateTextColor(v);
    }


}
