/*
 * Adapts the classic pull-to-refresh frame to a view built in code. The constructor fixes how
 * pulls and closes behave. onLayout runs the deferred inflate step once. setRefreshing can only
 * end a refresh, and only after that first layout. The remaining setters pass header text and
 * styling straight to the header.
 */
package com.evrorix.rnmodule.pulltorefresh;

import android.content.Context;

import com.evrorix.rnmodule.pulltorefresh.ptrlib.PtrClassicFrameLayout;

public class ReactPtrClassicFrameLayout extends PtrClassicFrameLayout {

    /**
     * Starts false and turns true on the first onLayout; setRefreshing checks it so that
     * refreshComplete never runs before the deferred onFinishInflate.
     */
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

        // Walks the header once through reset, prepare, begin and complete, in that order, passing
        // this frame each time.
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

    public void setRefreshing(boolean refreshing) {

        // A call made before the first layout is dropped outright and is not replayed afterwards.
        if (mDidLayout == false) {
            return;
        }

        // Only false has an effect here; passing true does nothing.
        if (refreshing == false) {
            //stop pull refreshing
            super.refreshComplete();
        }

    }


    /**
     * Each setter from here down forwards its value unchanged to the header returned by getHeader;
     * colours and the date format arrive as strings.
     */
    public void setProgressColor(String color) {
        super.getHeader().setProgressColor(color);
    }

    public void setTitleTextSize(int size) {
        super.getHeader().setTitleTextSize(size);
    }

    public void setTitleTextColor(String color) {
        super.getHeader().setTitleTextColor(color);
    }

    public void setRefreshableTitlePull(String title) {
        super.getHeader().setRefreshableTitlePull(title);
    }

    public void setPullDownToRefreshText(String title) {
        super.getHeader().setPullDownToRefreshText(title);
    }

    public void setRefreshableTitleRelease(String title) {
        super.getHeader().setRefreshableTitleRelease(title);
    }

    public void setRefreshableTitleRefreshing(String title) {
        super.getHeader().setRefreshableTitleRefreshing(title);
    }

    public void setRefreshCompleteText(String title) {
        super.getHeader().setRefreshCompleteText(title);
    }

    public void setDisplayDate(boolean display) {
        super.getHeader().setDisplayDate(display);
    }

    public void setDateFormat(String format) {
        super.getHeader().setDateFormat(format);
    }

    public void setDateTitle(String dateTitle) {
        super.getHeader().setDateTitle(dateTitle);
    }

    public void setLastDateTextSize(int size) {
        super.getHeader().setLastDateTextSize(size);
    }

    public void setLastDateTextColor(String color) {
        super.getHeader().setLastDateTextColor(color);
    }


}
