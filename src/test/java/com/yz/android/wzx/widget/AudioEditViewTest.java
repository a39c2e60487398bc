/*
 * Tests how touches on the audio cut view set the selected range and the seek position, with a
 * 60000 ms clip laid out 1040 px wide. Handle drags report a Selection in milliseconds through
 * onRangeChanged, and a tap inside the track reports one through onSeek. The drags run in order
 * and build on each other, so each step starts from the bounds the step before it left.
 */
package com.yz.android.wzx.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cut screen's selection: handles move its bounds in milliseconds, the end never passes the start. */
@RunWith(RobolectricTestRunner.class)
public class AudioEditViewTest {

    @Test
    public void handlesSetTheSelectionBoundsAndATapSeeksInside() {
        AudioEditView view = new AudioEditView(RuntimeEnvironment.getApplication());
        view.setDuration(60000);
        ViewTestSupport.layout(view, 1040, 100);
        List<AudioEditView.Selection> ranges = new ArrayList<>();
        List<AudioEditView.Selection> seeks = new ArrayList<>();
        view.setOnScrollListener(new AudioEditView.OnScrollListener() {
            public void onSeek(AudioEditView.Selection s) {
                seeks.add(s);
            }

            public void onRangeChanged(AudioEditView.Selection s) {
                ranges.add(s);
            }
        });
        // A quarter of the track's pixels stands for 15000 ms of the 60000 ms clip. Each drag
        // below is a whole number of these quarters.
        float quarter = view.pixelsTotal / 4;

        float startX = view.startRect.centerX();
        ViewTestSupport.touch(view, MotionEvent.ACTION_DOWN, startX, 50);
        ViewTestSupport.touch(view, MotionEvent.ACTION_MOVE, startX + quarter, 50);
        ViewTestSupport.touch(view, MotionEvent.ACTION_UP, startX + quarter, 50);
        AudioEditView.Selection last = ranges.get(ranges.size() - 1);
        // The start handle moved one quarter, so the start is 60000 / 4 = 15000. The end stays at
        // the full duration.
        assertEquals(15000, last.start);
        assertEquals(60000, last.end);

        float endX = view.endRect.centerX();
        ViewTestSupport.touch(view, MotionEvent.ACTION_DOWN, endX, 50);
        // This drags the end handle four quarters, the full track width, to the left, which is
        // well past the start. The assertion below expects the end to stop at the start instead of
        // crossing it.
        ViewTestSupport.touch(view, MotionEvent.ACTION_MOVE, endX - 4 * quarter, 50);
        ViewTestSupport.touch(view, MotionEvent.ACTION_UP, endX - 4 * quarter, 50);
        last = ranges.get(ranges.size() - 1);
        assertEquals(last.start, last.end);

        // The end handle is read again because the previous drag moved it.
        endX = view.endRect.centerX();
        ViewTestSupport.touch(view, MotionEvent.ACTION_DOWN, endX, 50);
        ViewTestSupport.touch(view, MotionEvent.ACTION_MOVE, endX + 2 * quarter, 50);
        ViewTestSupport.touch(view, MotionEvent.ACTION_UP, endX + 2 * quarter, 50);
        last = ranges.get(ranges.size() - 1);
        // The end sat on the start, at 15000. Two quarters add 30000, giving 45000.
        assertEquals(45000, last.end);

        seeks.clear();
        // Converts 30000 ms to pixels, then shifts it right by handleWidth, the same left offset
        // this test uses for track positions.
        float middle = 30000 * view.pixelsTotal / 60000 + view.handleWidth;
        ViewTestSupport.touch(view, MotionEvent.ACTION_DOWN, middle, 50);
        ViewTestSupport.touch(view, MotionEvent.ACTION_UP, middle, 50);
        assertEquals(1, seeks.size());
        // A tolerance of 1 ms covers float rounding in the conversion from pixels to milliseconds.
        assertEquals(30000, seeks.get(0).position, 1);
    }
}
