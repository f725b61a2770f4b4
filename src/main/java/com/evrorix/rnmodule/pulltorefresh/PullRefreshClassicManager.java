/*
 * Exposes the classic pull-to-refresh layout to React Native as the component named by
 * REACT_CLASS. Each JS prop becomes a setter call on the view, and each refresh start from the
 * library becomes a JS onRefresh event. createViewInstance builds the view and captures the event
 * emitter, and addEventEmitters then installs a PtrHandler whose callback sends through that
 * emitter. Style-map props apply only the keys they carry, while plain props pass their value
 * straight through and fall back to the annotation default when JS leaves them out.
 */
package com.evrorix.rnmodule.pulltorefresh;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.evrorix.rnmodule.pulltorefresh.ptrlib.PtrDefaultHandler;
import com.evrorix.rnmodule.pulltorefresh.ptrlib.PtrFrameLayout;
import com.evrorix.rnmodule.pulltorefresh.ptrlib.PtrHandler;

import java.util.Map;

public class PullRefreshClassicManager extends ViewGroupManager<ReactPtrClassicFrameLayout> {
    public static final String REACT_CLASS = "RCTPullRefreshClassic";
    /**
     * Shared by every view this manager creates and overwritten on each createViewInstance call;
     * emit reads it, so it must be set before any refresh fires.
     */
    private RCTEventEmitter eventEmitter;

    @Override
    protected ReactPtrClassicFrameLayout createViewInstance(ThemedReactContext reactContext) {
        // Captured here because React Native calls createViewInstance before addEventEmitters, so
        // the handler installed below finds the emitter already set.
        eventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        return new ReactPtrClassicFrameLayout(reactContext);
    }

    /**
     * Dispatches by the view's React tag; the name must match a key registered in
     * getExportedCustomDirectEventTypeConstants to reach a JS prop.
     */
    private void emit(int viewId, String name, WritableMap event) {
        eventEmitter.receiveEvent(viewId, name, event);
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers onRefresh as a direct event, delivered to the emitting view only rather than
        // bubbled, and maps it to the JS prop of the same name.
        return MapBuilder.of("onRefresh", MapBuilder.of("registrationName", "onRefresh"));
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final ReactPtrClassicFrameLayout view) {
        // Replaces any handler already on the view; the event map is empty, so JS learns only
        // which view began refreshing.
        view.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                emit(view.getId(), "onRefresh", Arguments.createMap());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes frame, content and header through unchanged, so whether a pull may start
                // is decided entirely by the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * With no default given, removing the prop calls this with false.
     */
    @ReactProp(name = "refreshing")
    public void setRefreshing(ReactPtrClassicFrameLayout view, boolean refreshing) {
        view.setRefreshing(refreshing);
    }

    @ReactProp(name = "progressColor")
    public void setProgressColor(ReactPtrClassicFrameLayout view, String color) {
        view.setProgressColor(color);
    }

    @ReactProp(name = "titleStyle")
    public void setTitleStyle(ReactPtrClassicFrameLayout view, ReadableMap style) {
        // Only keys present in the map are applied. An omitted key, or a null map when JS removes
        // the prop, leaves the view's current value unchanged.
        if (style == null) {
            return;
        }
        if (style.hasKey("titleTextSize")) {
            view.setTitleTextSize(style.getInt("titleTextSize"));
        }
        if (style.hasKey("titleTextColor")) {
            // The color stays a raw string here, unlike the Color customType props of the plain
            // manager, so parsing it falls to the view.
            view.setTitleTextColor(style.getString("titleTextColor"));
        }
    }

    @ReactProp(name = "refreshableTitlePull")
    public void setRefreshableTitlePull(ReactPtrClassicFrameLayout view, String title) {
        view.setRefreshableTitlePull(title);
    }

    @ReactProp(name = "pullDownToRefreshText")
    public void setPullDownToRefreshText(ReactPtrClassicFrameLayout view, String title) {
        view.setPullDownToRefreshText(title);
    }

    @ReactProp(name = "refreshableTitleRelease")
    public void setRefreshableTitleRelease(ReactPtrClassicFrameLayout view, String title) {
        view.setRefreshableTitleRelease(title);
    }

    @ReactProp(name = "refreshableTitleRefreshing")
    public void setRefreshableTitleRefreshing(ReactPtrClassicFrameLayout view, String title) {
        view.setRefreshableTitleRefreshing(title);
    }

    @ReactProp(name = "refreshCompleteText")
    public void setRefreshCompleteText(ReactPtrClassicFrameLayout view, String title) {
        view.setRefreshCompleteText(title);
    }

    /**
     * Defaults to true, so removing the prop turns the date back on rather than leaving it off.
     */
    @ReactProp(name = "displayDate", defaultBoolean = true)
    public void setDisplayDate(ReactPtrClassicFrameLayout view, boolean display) {
        view.setDisplayDate(display);
    }

    @ReactProp(name = "dateFormat")
    public void setDateFormat(ReactPtrClassicFrameLayout view, String format) {
        view.setDateFormat(format);
    }

    @ReactProp(name = "dateTitle")
    public void setDateTitle(ReactPtrClassicFrameLayout view, String dateTitle) {
        view.setDateTitle(dateTitle);
    }

    @ReactProp(name = "dateStyle")
    public void setDateStyle(ReactPtrClassicFrameLayout view, ReadableMap style) {
        // Same partial update as titleStyle: a null map or an absent key leaves the current date
        // text size or color unchanged.
        if (style == null) {
            return;
        }
        if (style.hasKey("lastDateTextSize")) {
            view.setLastDateTextSize(style.getInt("lastDateTextSize"));
        }
        if (style.hasKey("lastDateTextColor")) {
            view.setLastDateTextColor(style.getString("lastDateTextColor"));
        }
    }

    /**
     * Default trace: dropping resistance from JS calls this with 1.7f, not with the value last
     * set.
     */
    @ReactProp(name = "resistance", defaultFloat = 1.7f)
    public void setResistance(ReactPtrClassicFrameLayout view, float resistance) {
        view.setResistance(resistance);
    }
    

    @ReactProp(name = "ratioOfHeaderHeightToRefresh", defaultFloat = 1.2f)
    public void setRatioOfHeaderHeightToRefresh(ReactPtrClassicFrameLayout view, float ratioOfHeaderHeightToRefresh) {
        view.setRatioOfHeaderHeightToRefresh(ratioOfHeaderHeightToRefresh);
    }

    /**
     * Falls back to 200 when omitted; the header close duration below falls back to 1000.
     */
    @ReactProp(name = "durationToClose", defaultInt = 200)
    public  void setDurationToClose(ReactPtrClassicFrameLayout view, int durationToClose) {
        view.setDurationToClose(durationToClose);
    }

    @ReactProp(name = "durationToCloseHeader", defaultInt = 1000)
    public void setDurationToCloseHeader(ReactPtrClassicFrameLayout view, int durationToCloseHeader) {
        view.setDurationToCloseHeader(durationToCloseHeader);
    }

    @ReactProp(name = "pullToRefresh", defaultBoolean = false)
    public void setPullToRefresh(ReactPtrClassicFrameLayout view, boolean pullToRefresh) {
        view.setPullToRefresh(pullToRefresh);
    }
    @ReactProp(name = "keepHeaderWhenRefresh", defaultBoolean = true)
    public void setKeepHeaderWhenRefresh(ReactPtrClassicFrameLayout view, boolean keepHeaderWhenRefresh) {
        view.setKeepHeaderWhenRefresh(keepHeaderWhenRefresh);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
