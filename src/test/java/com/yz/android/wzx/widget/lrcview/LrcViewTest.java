/*
 * Tests the lyric view on a four-line LRC text in a 600 by 400 layout. It checks which line is
 * highlighted for a given time, and that only a vertical drag, not a plain tap, makes the view
 * report a seek time.
 */
package com.yz.android.wzx.widget.lrcview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import com.yz.android.wzx.widget.ViewTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transcript view highlights the line of the playing time and seeks to the line dragged to the middle. */
@RunWith(RobolectricTestRunner.class)
public class LrcViewTest {

    /**
     * The lines start at 1000, 3000, 5000 and 8000 ms.
     */
    private static final String LRC = "[00:00:01.00]one\n[00:00:03.00]two\n[00:00:05.00]three\n[00:00:08.00]four";

    @Test
    public void linesFollowThePlayingTime() {
        LrcView view = new LrcView(RuntimeEnvironment.getApplication());
        ViewTestSupport.layout(view, 600, 400);
        view.loadLrc(LRC);

        view.updateTime(0);
        assertEquals(0, view.currentLine);
        // 4999 is just short of line two's 5000 ms, so the line starting at 3000 (index 1) is
        // still current.
        view.updateTime(4999);
        assertEquals(1, view.currentLine);
        view.updateTime(9000);
        assertEquals(3, view.currentLine);
        // Going back to 1000 after 9000 checks that the current line also moves backwards.
        view.updateTime(1000);
        assertEquals(0, view.currentLine);
    }

    @Test
    public void draggingALineToTheMiddleSeeksToItsTimeAndATapDoesNot() {
        LrcView view = new LrcView(RuntimeEnvironment.getApplication());
        ViewTestSupport.layout(view, 600, 400);
        view.loadLrc(LRC);
        long[] seekedTo = {-1};
        view.setOnPlayClickListener(time -> {
            seekedTo[0] = time;
            // Returning true reports the seek as handled.
            return true;
        });

        // A press and release at the same point, with no move in between, must leave seekedTo
        // untouched.
        ViewTestSupport.touch(view, MotionEvent.ACTION_DOWN, 300, 200);
        ViewTestSupport.touch(view, MotionEvent.ACTION_UP, 300, 200);
        assertEquals(-1, seekedTo[0]);

        // The gap between neighbouring line centers is the scroll distance for one line.
        float step = view.centers[1] - view.centers[0];
        ViewTestSupport.touch(view, MotionEvent.ACTION_DOWN, 300, 300);
        // Moving the finger up by two line gaps scrolls the text two lines. The view then seeks to
        // line index 2, which starts at 5000 ms.
        ViewTestSupport.touch(view, MotionEvent.ACTION_MOVE, 300, 300 - step);
        ViewTestSupport.touch(view, MotionEvent.ACTION_MOVE, 300, 300 - 2 * step);
        ViewTestSupport.touch(view, MotionEvent.ACTION_UP, 300, 300 - 2 * step);
        assertEquals(5000, seekedTo[0]);
        assertEquals(2, view.currentLine);
        assertFalse(view.dragging);
    }
}
