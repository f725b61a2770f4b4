package com.evrorix.rnmodule.pulltorefresh;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PtrClassicDefaultHeaderTest {
    private final ReactHost host = new ReactHost();
    private final View content = new View(RuntimeEnvironment.getApplication());
    private ReactPtrClassicFrameLayout frame;

    private void create(Object... props) {
        frame = host.create("RCTPullRefreshClassic", 21, content, props);
    }

    private TextView line(int index) {
        return (TextView) frame.getHeader().getChildAt(index);
    }

    private static float sp(TextView text) {
        // Turns the text size in pixels back into sp by the display's scaled density.
        return text.getTextSize() / text.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void pullReleaseAndCompleteShowTheTextsOfTheProps() {
        // Resistance 1.0 makes the offset equal the finger's travel, so finger positions near the
        // refresh line map straight onto positions near it.
        create("resistance", 1.0, "refreshableTitlePull", "Pull", "refreshableTitleRelease", "Release",
                "refreshableTitleRefreshing", "Loading", "refreshCompleteText", "Done",
                "titleStyle", JavaOnlyMap.of("titleTextSize", 20, "titleTextColor", "#FF0000"));
        assertEquals(20, sp(line(0)), 0.01);
        assertEquals(Color.RED, line(0).getCurrentTextColor());
        // The frame's default ratio of 1.2, truncated the way getRefreshLine does.
        int refreshLine = (int) (frame.getHeader().getHeight() * 1.2);
        ReactHost.pull(frame, 0, refreshLine - 5);
        assertEquals("Pull", line(0).getText().toString());
        ReactHost.touch(frame, MotionEvent.ACTION_MOVE, refreshLine + 5);
        assertEquals("Release", line(0).getText().toString());
        ReactHost.touch(frame, MotionEvent.ACTION_MOVE, refreshLine - 5);
        assertEquals("Pull", line(0).getText().toString());
        ReactHost.touch(frame, MotionEvent.ACTION_MOVE, refreshLine + 5);
        ReactHost.touch(frame, MotionEvent.ACTION_UP, refreshLine + 5);
        // Each event is recorded as tag, name and payload.
        assertEquals("[21 onRefresh {}]", host.events.toString());
        assertEquals("Loading", line(0).getText().toString());
        assertEquals(View.VISIBLE, frame.getHeader().getChildAt(2).getVisibility());
        host.update(frame, "durationToCloseHeader", null, "refreshing", false);
        assertEquals("Done", line(0).getText().toString());
        assertEquals(View.INVISIBLE, frame.getHeader().getChildAt(2).getVisibility());
        // 1100 ms covers the frame's default close of 1000 ms.
        ReactHost.idle(1100);
        assertEquals(0, content.getTop());
    }

    @Test
    public void pullToRefreshModeShowsItsOwnPullText() {
        // pullToRefresh needs its own pull text; a 20 px pull stays short of the line, so no
        // refresh starts and the title shows that text.
        create("pullToRefresh", true, "pullDownToRefreshText", "Keep pulling");
        ReactHost.pull(frame, 0, 20);
        assertEquals("Keep pulling", line(0).getText().toString());
    }

    @Test
    public void dateLineShowsTheLastCompletedRefreshUnlessHidden() {
        create("resistance", 1.0, "dateTitle", "Updated ", "dateFormat", "yyyy");
        // A pull to 400 passes the refresh line, so the release starts a refresh and refreshing
        // false completes it, recording the time.
        ReactHost.pull(frame, 0, 400);
        ReactHost.touch(frame, MotionEvent.ACTION_UP, 400);
        host.update(frame, "refreshing", false);
        // The pattern "yyyy" reduces the expected line to the current year.
        assertEquals("Updated " + new SimpleDateFormat("yyyy").format(new Date()), line(1).getText().toString());
        assertEquals(View.VISIBLE, line(1).getVisibility());
        host.update(frame, "displayDate", false);
        assertEquals(View.GONE, line(1).getVisibility());
    }

    @Test
    public void styleMapsApplyOnlyTheKeysTheyHold() {
        // The defaults are kept so the test can check that keys absent from a style map leave them
        // as they were.
        create();
        float titleSize = sp(line(0));
        int dateColor = line(1).getCurrentTextColor();
        host.update(frame, "titleStyle", JavaOnlyMap.of("titleTextColor", "#00FF00"),
                "dateStyle", JavaOnlyMap.of("lastDateTextSize", 18));
        assertEquals(Color.GREEN, line(0).getCurrentTextColor());
        assertEquals(titleSize, sp(line(0)), 0.01);
        assertEquals(18, sp(line(1)), 0.01);
        assertEquals(dateColor, line(1).getCurrentTextColor());
        // Null maps leave the earlier values in place.
        host.update(frame, "titleStyle", null, "dateStyle", null);
        assertEquals(Color.GREEN, line(0).getCurrentTextColor());
        assertEquals(18, sp(line(1)), 0.01);
    }
}
