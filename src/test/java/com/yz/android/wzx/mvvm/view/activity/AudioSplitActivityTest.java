/*
 * Robolectric tests for the audio split screen, reached from Tools through AudioEditActivity's
 * phone list. A 12 s tone is split where the wave is tapped. A head that leaves one side at 3 s or
 * less is refused with a toast, and a valid head gives exactly two "分割-" works on the Files tab.
 * An AAC file named .mp3 cannot be cut and is reported with no next screen.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.activity.AudioJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.fragment.LocalAudioFragment;
import com.yz.android.wzx.widget.AudioSplitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Tools → 音频分割 → a recording on the phone → two files, split where the play head is put. */
@RunWith(RobolectricTestRunner.class)
public class AudioSplitActivityTest {

    @Test
    public void aRecordingIsSplitInTwoAtTheHeadWithMoreThanThreeSecondsEach() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        tone(storage("j18/interview-j18.wav"), 330, 12);

        AudioSplitActivity split = open(main, "interview-j18");
        // 0.2 of the 12 s tone puts the head near 2.4 s, leaving the first part under 3 s, so the
        // split is refused.
        putHead(split, 0.2f);
        tap(split.tvSplit);
        assertEquals("分割后的音频时长需大于3秒", ShadowToast.getTextOfLatestToast());

        // Moves the head far enough that both sides exceed 3 s; the split then runs and Main opens
        // on the Files tab.
        putHead(split, 0.55f);
        tap(split.tvSplit);
        // Waits for a work named with "-2", the second part, then counts every "分割-" work in the
        // list.
        openedFilesTab(main, "-2");
        int parts = 0;
        for (Object o : main.get().audioFragment.audioAdapter.getData()) {
            AudioResponse work = (AudioResponse) o;
            if (work.getWkname().startsWith("分割-")) {
                parts++;
                // The part whose name ends "-1" must measure about 6 s and the other part about 5
                // s, each within 0.2 s.
                assertEquals(work.getWkname().endsWith("-1") ? 6 : 5, seconds(work.getAudiolocalurl()), 0.2);
            }
        }
        assertEquals(2, parts);
    }

    @Test
    public void aFileThatCannotBeCutIsReported() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        // AAC sound in a file named .mp3
        ffmpeg(storage("j18bad/renamed-j18.mp3"), "-f", "lavfi", "-i", "sine=duration=10", "-c:a", "aac", "-f", "mp4");

        AudioSplitActivity split = open(main, "renamed-j18");
        putHead(split, 0.5f);
        tap(split.tvSplit);
        assertTrue(AppRun.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("音频分割失败"), 30000));
        assertNull(nextIntent());
    }

    private static AudioSplitActivity open(ActivityController<MainActivity> main, String name) {
        LocalAudioFragment phone = tool(main, R.id.ll_audio_split, AudioEditActivity.class).localFragment;
        // a user can't: the list hides each row's button (README, known limits)
        tapInRow(phone.mRecyclerView, awaitRow(phone.audioAdapter, name), R.id.rl_split_left);
        // next returns the controller of the AudioSplitActivity that the row's button started.
        return next(AudioSplitActivity.class).get();
    }

    /** The user taps the wave at that fraction of the audio. */
    private static void putHead(AudioSplitActivity split, float fraction) {
        AudioSplitView wave = split.audioSplitView;
        // Before layout the width is 0 and every x would collapse to the handle, so the view gets
        // 100 ms to lay out.
        if (wave.getWidth() == 0) {
            AppRun.idleFor(100);
        }
        // The track starts and ends a 12 dp handle in from each edge. For example, at density 2
        // and width 500 px the handle is 24 px, so fraction 0.5 gives x = 24 + 452 × 0.5 = 250.
        float handle = 12 * wave.getResources().getDisplayMetrics().density;
        float x = handle + (wave.getWidth() - 2 * handle) * fraction;
        // A drag from x to the same x acts as a single tap at that point.
        drag(wave, x, x);
    }
}
