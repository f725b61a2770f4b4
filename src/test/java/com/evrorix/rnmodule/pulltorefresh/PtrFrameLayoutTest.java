/*
 * Checks the frame's touch handling and timing through ReactHost: content that can scroll up keeps
 * the drag, a frame without a header is never pulled, resistance divides the finger's travel, only
 * a release past the line refreshes, pull-to-refresh starts under the finger, the two close
 * durations hold, and refreshing false without a running refresh changes nothing. Each refresh
 * shows up as one recorded event.
 */
package com.evrorix.rnmodule.pulltorefresh;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {
    private final ReactHost host = new ReactHost();
    private final View content = new View(RuntimeEnvironment.getApplication());

    private ReactPtrClassicFrameLayout frame(Object... props) {
        return host.create("RCTPullRefreshClassic", 7, content, props);
    }

    private static int refreshLine(ReactPtrClassicFrameLayout frame, double ratio) {
        // Mirrors getRefreshLine: header height times the ratio, truncated.
        return (int) (frame.getHeader().getHeight() * ratio);
    }

    /**
     * A whole gesture: finger down at 0, moved to the target and lifted there.
     */
    private static void drag(View frame, int to) {
        ReactHost.pull(frame, 0, to);
        ReactHost.touch(frame, MotionEvent.ACTION_UP, to);
    }

    @Test
    public void contentThatCanScrollUpTakesTheDrag() {
        // The scroll view is scrolled to 500, so it can still scroll up; the test expects the drag
        // to scroll it back while the frame stays at rest and no refresh is sent.
        ScrollView scroll = new ScrollView(RuntimeEnvironment.getApplication());
        View tall = new View(scroll.getContext());
        tall.setMinimumHeight(3000);
        scroll.addView(tall);
        ReactPtrClassicFrameLayout frame = host.create("RCTPullRefreshClassic", 7, scroll);
        scroll.scrollTo(0, 500);
        drag(frame, 400);
        assertEquals(0, scroll.getTop());
        assertTrue(scroll.getScrollY() < 500);
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void withoutHeaderNothingIsPulled() {
        // RCTPullRefresh is created without a header string here, so the frame passes touches
        // straight to its content.
        ViewGroup frame = host.create("RCTPullRefresh", 7, content);
        drag(frame, 400);
        assertEquals(0, content.getTop());
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void resistanceDividesTheFingersTravel() {
        // Travel of 200 at resistance 2 gives 100; moving the finger back to 0 would give -50,
        // which clamps to rest.
        ReactPtrClassicFrameLayout frame = frame("resistance", 2.0);
        ReactHost.pull(frame, 100, 300);
        assertEquals(100, content.getTop());
        ReactHost.touch(frame, MotionEvent.ACTION_MOVE, 0);
        assertEquals(0, content.getTop());
    }

    @Test
    public void onlyAReleasePastTheLineRefreshesAndClosesInDurationToClose() {
        // With a ratio of 1.5 the line moves to 1.5 header heights, and closing takes 500 ms:
        // still open at 250 ms and closed by 550 ms.
        ReactPtrClassicFrameLayout frame = frame("resistance", 1.0, "ratioOfHeaderHeightToRefresh", 1.5,
                "durationToClose", 500.0);
        int line = refreshLine(frame, 1.5);
        drag(frame, line - 5);
        assertTrue(host.events.isEmpty());
        ReactHost.idle(250);
        assertTrue(content.getTop() > 0);
        ReactHost.idle(300);
        assertEquals(0, content.getTop());

        // Past the line, one refresh event is sent, and the default keepHeaderWhenRefresh holds
        // the content at the header's height.
        drag(frame, line + 5);
        assertEquals(1, host.events.size());
        ReactHost.idle(550);
        assertEquals(frame.getHeader().getHeight(), content.getTop());
    }

    @Test
    public void pullToRefreshBeginsAtTheLineUnderTheFinger() {
        // The event comes while the finger is still down, before any release.
        ReactPtrClassicFrameLayout frame = frame("resistance", 1.0, "pullToRefresh", true);
        ReactHost.pull(frame, 0, refreshLine(frame, 1.2) + 5);
        assertEquals(1, host.events.size());
    }

    @Test
    public void withoutKeepHeaderTheContentGoesBackWhileRefreshing() {
        // The content goes back to rest within the 200 ms default close while the refresh still
        // runs.
        ReactPtrClassicFrameLayout frame = frame("resistance", 1.0, "keepHeaderWhenRefresh", false);
        drag(frame, refreshLine(frame, 1.2) + 5);
        ReactHost.idle(250);
        assertEquals(0, content.getTop());
        assertEquals(1, host.events.size());
    }

    @Test
    public void refreshingFalseClosesTheHeaderInDurationToCloseHeader() {
        // The first 250 ms let the 200 ms scroll to the held height finish; the 2000 ms close then
        // is still open at 1000 ms and done by 2050 ms.
        ReactPtrClassicFrameLayout frame = frame("resistance", 1.0, "durationToCloseHeader", 2000.0);
        drag(frame, refreshLine(frame, 1.2) + 5);
        ReactHost.idle(250);
        host.update(frame, "refreshing", false);
        ReactHost.idle(1000);
        assertTrue(content.getTop() > 0);
        ReactHost.idle(1050);
        assertEquals(0, content.getTop());
    }

    @Test
    public void refreshingFalseWithNothingRefreshingDoesNothing() {
        // Resistance 1.0 makes a 50 px pull hold the content at 50; with no refresh running,
        // refreshing false neither moves it nor changes the title.
        ReactPtrClassicFrameLayout frame = frame("resistance", 1.0, "refreshableTitlePull", "Pull");
        ReactHost.pull(frame, 0, 50);
        host.update(frame, "refreshing", false);
        ReactHost.idle(1100);
        assertEquals(50, content.getTop());
        assertEquals("Pull", ((TextView) frame.getHeader().getChildAt(0)).getText().toString());
    }
}
