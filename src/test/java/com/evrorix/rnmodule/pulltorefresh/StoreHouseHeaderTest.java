/*
 * Robolectric tests that build a pull-to-refresh frame through the test host with store-house
 * header props, then pull it by touch and check what the header draws, the refresh event and how a
 * later header prop rebuilds the header from the stored string and colours.
 */
package com.evrorix.rnmodule.pulltorefresh;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.evrorix.rnmodule.pulltorefresh.ptrlib.header.StoreHouseHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreHouseHeaderTest {
    private final ReactHost host = new ReactHost();
    private final View content = new View(RuntimeEnvironment.getApplication());

    /**
     * Casts straight to ColorDrawable, so a header whose background isn't a plain colour fails the
     * test with a ClassCastException.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void headerDrawsTheStringAsThePullGoesAndRefreshes() {
        ReactPtrFrameLayout frame = host.create("RCTPullRefresh", 11, content, "resistance", 1.0,
                "headerInitString", "LOADING", "headerTextColor", (double) 0xFF1565C0,
                "headerBackgroundColor", (double) 0xFFE3F2FD);
        StoreHouseHeader header = ReactHost.storeHouseHeader(frame);
        assertEquals(0xFFE3F2FD, background(header));
        // The test places the refresh line at 1.2 times the header height; with a 100 px header
        // that is 120, so the half pull is 60.
        int refreshLine = (int) (header.getHeight() * 1.2);
        ReactHost.pull(frame, 0, refreshLine / 2);
        String half = ReactHost.drawnText(header);
        // Halfway to the line only part of the string may be drawn, so the text must start with
        // "LOA" but not hold the whole word.
        assertTrue(half, half.startsWith("LOA") && !half.startsWith("LOADING"));
        // Moving 5 px past the line and releasing must send exactly one onRefresh for tag 11.
        ReactHost.touch(frame, MotionEvent.ACTION_MOVE, refreshLine + 5);
        ReactHost.touch(frame, MotionEvent.ACTION_UP, refreshLine + 5);
        assertEquals("[11 onRefresh {}]", host.events.toString());
        assertEquals("LOADING #1565C0", ReactHost.drawnText(header));
        host.update(frame, "durationToCloseHeader", null, "refreshing", false);
        // The 1100 ms of idle time lets the close run before checking that the content is back at
        // the top.
        ReactHost.idle(1100);
        assertEquals(0, content.getTop());
    }

    @Test
    public void laterHeaderPropRebuildsTheHeaderFromAllThreeValues() {
        ReactPtrFrameLayout frame = host.create("RCTPullRefresh", 11, content, "resistance", 1.0,
                "headerInitString", "WAIT", "headerBackgroundColor", (double) 0xFFE3F2FD);
        host.update(frame, "headerTextColor", (double) 0xFF1565C0);
        // Two children, the header and the content, means the rebuilt header replaced the old one.
        assertEquals(2, frame.getChildCount());
        StoreHouseHeader header = ReactHost.storeHouseHeader(frame);
        assertEquals(0xFFE3F2FD, background(header));
        assertEquals(ReactHost.WIDTH, header.getWidth());
        frame.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ReactHost.HEIGHT, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 600, ReactHost.HEIGHT);
        // The header width follows the frame's new layout width.
        assertEquals(600, header.getWidth());
        ReactHost.pull(frame, 0, 300);
        assertEquals("WAIT #1565C0", ReactHost.drawnText(header));
    }
}
