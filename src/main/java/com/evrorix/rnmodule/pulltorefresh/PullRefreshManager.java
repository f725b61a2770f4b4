/*
 * Exposes the plain pull-to-refresh layout to React Native as REACT_CLASS. It uses the same
 * emitter capture and onRefresh wiring as the classic manager, but sets header text and colors
 * through flat props instead of style maps.
 */
package com.evrorix.rnmodule.pulltorefresh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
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

public class PullRefreshManager extends ViewGroupManager<ReactPtrFrameLayout> {
    public static final String REACT_CLASS = "RCTPullRefresh";
    /**
     * One emitter shared by all views of this manager, replaced at each createViewInstance and
     * read by emit.
     */
    private RCTEventEmitter eventEmitter;

    @Override
    protected ReactPtrFrameLayout createViewInstance(ThemedReactContext reactContext) {
        eventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        return new ReactPtrFrameLayout(reactContext);
    }

    private void emit(int viewId, String name, WritableMap event) {
        eventEmitter.receiveEvent(viewId, name, event);
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // The key and registration name must stay equal to the string passed to emit in
        // addEventEmitters.
        return MapBuilder.of("onRefresh", MapBuilder.of("registrationName", "onRefresh"));
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final ReactPtrFrameLayout view) {
        // Each refresh start sends an empty map to the view's onRefresh prop; whether a pull may
        // begin is left to the library's default check on content and header.
        view.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                emit(view.getId(), "onRefresh", Arguments.createMap());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * refreshing has no explicit default, so removing it passes false.
     */
    @ReactProp(name = "refreshing")
    public void setRefreshing(ReactPtrFrameLayout view, boolean refreshing) {
        view.setRefreshing(refreshing);
    }

    /**
     * Omitted numeric props fall back to their annotation defaults; removing resistance, for
     * example, calls this with 1.7f.
     */
    @ReactProp(name = "resistance", defaultFloat = 1.7f)
    public void setResistance(ReactPtrFrameLayout view, float resistance) {
        view.setResistance(resistance);
    }

    @ReactProp(name = "ratioOfHeaderHeightToRefresh", defaultFloat = 1.2f)
    public void setRatioOfHeaderHeightToRefresh(ReactPtrFrameLayout view, float ratioOfHeaderHeightToRefresh) {
        view.setRatioOfHeaderHeightToRefresh(ratioOfHeaderHeightToRefresh);
    }

    @ReactProp(name = "durationToClose", defaultInt = 200)
    public  void setDurationToClose(ReactPtrFrameLayout view, int durationToClose) {
        view.setDurationToClose(durationToClose);
    }

    @ReactProp(name = "durationToCloseHeader", defaultInt = 1000)
    public void setDurationToCloseHeader(ReactPtrFrameLayout view, int durationToCloseHeader) {
        view.setDurationToCloseHeader(durationToCloseHeader);
    }

    @ReactProp(name = "pullToRefresh", defaultBoolean = false)
    public void setPullToRefresh(ReactPtrFrameLayout view, boolean pullToRefresh) {
        view.setPullToRefresh(pullToRefresh);
    }

    @ReactProp(name = "keepHeaderWhenRefresh", defaultBoolean = true)
    public void setKeepHeaderWhenRefresh(ReactPtrFrameLayout view, boolean keepHeaderWhenRefresh) {
        view.setKeepHeaderWhenRefresh(keepHeaderWhenRefresh);
    }

    @ReactProp(name = "headerInitString")
    public void setHeaderInitString(ReactPtrFrameLayout view, @NonNull String headerInitString) {
        view.setHeaderInitString(headerInitString);
    }

    /**
     * customType Color makes React Native turn the JS color value into a packed ARGB int before
     * this runs; a removed prop arrives as 0, which is fully transparent.
     */
    @ReactProp(name = "headerBackgroundColor", customType = "Color")
    public void setHeaderBackgroundColor(ReactPtrFrameLayout view, int headerBackgroundColor) {
        view.setHeaderBackgroundColor(headerBackgroundColor);
    }

    /**
     * Same conversion as the background color; the int goes to the view unchanged.
     */
    @ReactProp(name = "headerTextColor", customType = "Color")
    public void setHeaderTextColor(ReactPtrFrameLayout view, int headerTextColor) {
        view.setHeaderTextColor(headerTextColor);
    }

    @Override
    public String getName() {
        // The name JS uses to look up this manager; it differs from the classic manager's, so both
        // can be registered in one package.
        return REACT_CLASS;
    }
}
