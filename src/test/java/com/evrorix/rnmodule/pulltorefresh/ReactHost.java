package com.evrorix.rnmodule.pulltorefresh;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrorix.rnmodule.pulltorefresh.ptrlib.header.StoreHouseHeader;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerPropertyUpdater;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does React Native's part, which can't run on the JVM, for the tests and the example: its JS side
 * records the events it receives, and views are made, given props, children and layout through
 * the package's managers as RN's UI manager does it.
 */
class ReactHost {
    static final int WIDTH = 480;
    static final int HEIGHT = 800;

    /** Each event that reached JS, as "tag name payload". */
    final List<String> events = new ArrayList<>();
    private final Map<String, ViewGroupManager> managers = new HashMap<>();
    private final Map<View, ViewGroupManager> managerOfView = new HashMap<>();
    private final ThemedReactContext context;

    ReactHost() {
        Application application = RuntimeEnvironment.getApplication();
        ReactApplicationContext reactContext = new ReactApplicationContext(application);
        RCTEventEmitter js = new RCTEventEmitter() {
            @Override
            public void receiveEvent(int tag, String name, WritableMap event) {
                events.add(tag + " " + name + " " + event);
            }

            @Override
            public void receiveTouches(String name, WritableArray touches, WritableArray changed) {
            }
        };
        context = new ThemedReactContext(reactContext, application) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> module) {
                return module.cast(js);
            }
        };
        for (ViewManager manager : new PullToRefreshPackage().createViewManagers(reactContext)) {
            managers.put(manager.getName(), (ViewGroupManager) manager);
        }
    }

    /** Creates a component with props, adds its content at index 0 and lays it out. */
    @SuppressWarnings("unchecked")
    <V extends ViewGroup> V create(String component, int tag, View content, Object... props) {
        ViewGroupManager manager = managers.get(component);
        V view = (V) manager.createView(tag, context, null, null, null);
        managerOfView.put(view, manager);
        update(view, props);
        manager.addView(view, content, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        return view;
    }

    @SuppressWarnings("unchecked")
    void update(View view, Object... props) {
        ViewManagerPropertyUpdater.updateProps(managerOfView.get(view), view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
    }

    /** Sends one touch event at (10, y), as a finger on the view would. */
    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger down at from, moved in steps of 10 pixels to to, and held there. */
    static void pull(View view, float from, float to) {
        touch(view, MotionEvent.ACTION_DOWN, from);
        for (float y = from + 10; y < to; y += 10) {
            touch(view, MotionEvent.ACTION_MOVE, y);
        }
        touch(view, MotionEvent.ACTION_MOVE, to);
    }

    static void idle(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The RCTPullRefresh frame's header, or null while it has none. */
    static StoreHouseHeader storeHouseHeader(ViewGroup frame) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof StoreHouseHeader) {
                return (StoreHouseHeader) frame.getChildAt(i);
            }
        }
        return null;
    }

    /** Draws the view; returns the characters it drew that show, then the RGB of their colour. */
    static String drawnText(View view) {
        StringBuilder text = new StringBuilder();
        int[] color = new int[1];
        view.draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String string, int start, int end, float x, float y, Paint paint) {
                if (paint.getAlpha() > 0) {
                    text.append(string, start, end);
                    color[0] = paint.getColor();
                }
            }
        });
        return text + String.format(" #%06X", color[0] & 0xFFFFFF);
    }
}
