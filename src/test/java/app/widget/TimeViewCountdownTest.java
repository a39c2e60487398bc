/*
 * Runs a 50-second countdown with one-second ticks on a TimeView under Robolectric's main looper.
 * It checks the arc's progress partway through and that the finish listener fires at the end.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yz.android.wzx.widget.TimeView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The speech-translation screen limits an utterance to 50 s with this countdown on its TimeView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeViewCountdownTest {

    @Test
    public void countdownMovesTheArcAndEndsTheUtteranceAfterFiftySeconds() {
        TimeView view = new TimeView(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda record the call, since a lambda cannot assign to a
        // local variable.
        boolean[] finished = {false};
        view.setOnFinishListener(() -> finished[0] = true);

        new TimeViewCountdown(view, 50000L, 1000L).start();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(finished[0]);
        // After 10 of the 50 seconds, progress must equal minus startAngle over size, with
        // startAngle between 39 and 41.
        assertEquals(-view.startAngle / view.size, view.progress, 0f);
        assertTrue(view.startAngle >= 39 && view.startAngle <= 41);

        // 41 more seconds take the clock to 51 s, past the 50 s end.
        ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
        assertTrue(finished[0]);
    }
}
