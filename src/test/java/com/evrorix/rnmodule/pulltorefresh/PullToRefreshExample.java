/*
 * Runs one full cycle on each component and prints what a user would see at each step: pull,
 * release, refreshing false, and after the close. Both components are made through ReactHost with
 * props as JS would send them. The printed header text comes from the classic header's three
 * children, or from the characters the StoreHouse header actually draws.
 */
package com.evrorix.rnmodule.pulltorefresh;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: an app's use of both components, with ReactHost in React Native's place. Run it with
 * mvn -B test -Dtest=PullToRefreshExample
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshExample {
    private final ReactHost host = new ReactHost();

    @Test
    public void run() {
        // Colours are passed as doubles of their ARGB values, the form numeric props take in the
        // map.
        ReactPtrFrameLayout plain = host.create("RCTPullRefresh", 11, content(),
                "headerInitString", "LOADING",
                "headerTextColor", (double) 0xFF1565C0,
                "headerBackgroundColor", (double) 0xFFE3F2FD);
        cycle(plain);

        ReactPtrClassicFrameLayout classic = host.create("RCTPullRefreshClassic", 21, content(),
                "refreshableTitlePull", "Pull to load news",
                "refreshableTitleRelease", "Let go to load",
                "refreshableTitleRefreshing", "Loading news...",
                "refreshCompleteText", "News loaded",
                "dateTitle", "Last loaded: ",
                "titleStyle", JavaOnlyMap.of("titleTextSize", 16, "titleTextColor", "#212121"),
                "progressColor", "#E91E63");
        cycle(classic);
    }

    private View content() {
        return new View(RuntimeEnvironment.getApplication());
    }

    private void cycle(ViewGroup view) {
        String name = view instanceof ReactPtrClassicFrameLayout ? "RCTPullRefreshClassic" : "RCTPullRefresh";
        // ReactHost adds the content at index 0.
        View content = view.getChildAt(0);
        // 300 px of travel at the default resistance 1.7 puts the content about 176 px down, if
        // the content allows the pull.
        ReactHost.pull(view, 100, 400);
        System.out.println(name + ": finger dragged 300px down, content top " + content.getTop()
                + ", header shows " + header(view));
        ReactHost.touch(view, MotionEvent.ACTION_UP, 400);
        // 300 ms covers the default 200 ms scroll to the held height.
        ReactHost.idle(300);
        System.out.println(name + ": released, JS received " + host.events
                + "; content held at " + content.getTop() + ", header shows " + header(view));
        // Cleared so the next cycle prints only its own events.
        host.events.clear();
        host.update(view, "refreshing", false);
        System.out.println(name + ": refreshing=false, header shows " + header(view));
        // 1100 ms covers the default 1000 ms close after completion.
        ReactHost.idle(1100);
        System.out.println(name + ": after durationToCloseHeader, content top " + content.getTop());
    }

    private String header(ViewGroup view) {
        if (view instanceof ReactPtrClassicFrameLayout) {
            ViewGroup header = ((ReactPtrClassicFrameLayout) view).getHeader();
            return "title '" + ((TextView) header.getChildAt(0)).getText() + "', date line '"
                    + ((TextView) header.getChildAt(1)).getText() + "', progress "
                    + (header.getChildAt(2).getVisibility() == View.VISIBLE ? "shown" : "hidden");
        }
        // The StoreHouse header's visible characters and their colour, as drawn.
        return "'" + ReactHost.drawnText(ReactHost.storeHouseHeader(view)) + "'";
    }
}
