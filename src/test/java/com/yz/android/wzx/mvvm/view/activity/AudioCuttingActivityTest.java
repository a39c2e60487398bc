/*
 * Gives a new user a 10-second tone as an owned recording, opens it from 音频裁剪 and moves the range
 * handles of AudioEditView by dragging. Each handle target is handleWidth plus a fraction of
 * pixelsTotal, so on the 10000 ms track 0.15 is 1500 ms and 0.75 is 7500 ms. A range ending at
 * 0.35 is refused with a toast; the 1.5 to 7.5 s range then yields a new work of 6 seconds.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.activity.AudioJobSupport.*;
import static org.junit.Assert.assertEquals;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.fragment.FileAudioFragment;
import com.yz.android.wzx.widget.AudioEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Tools → 音频裁剪 → a recording of My files → the selected range becomes a new file. */
@RunWith(RobolectricTestRunner.class)
public class AudioCuttingActivityTest {

    @Test
    public void theSelectedRangeOfARecordingBecomesANewFileOfMoreThanThreeSeconds() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        ownedWork("讲座-j17", tone(storage("j17/lecture-j17.mp3"), 440, 10));

        FileAudioFragment files = tool(main, R.id.ll_audio_cut, AudioEditActivity.class).fileFragment;
        // a user can't: the list hides each row's button (README, known limits)
        tapInRow(files.mRecyclerView, awaitRow(files.audioEditAdapter, "讲座-j17"), R.id.rl_cut);
        AudioCuttingActivity cut = next(AudioCuttingActivity.class).get();
        AudioEditView range = cut.audioEditView;
        // endTime starts at the tone's full length in milliseconds, within 100 ms.
        assertEquals(10000, cut.endTime, 100);

        drag(range, range.endRect.left, range.handleWidth + range.pixelsTotal * 0.35f);
        tap(cut.tvCutting);
        assertEquals("裁剪后的音频时长需大于3秒", ShadowToast.getTextOfLatestToast());

        drag(range, range.startRect.right, range.handleWidth + range.pixelsTotal * 0.15f);
        drag(range, range.endRect.left, range.handleWidth + range.pixelsTotal * 0.75f);
        assertEquals(1500, cut.startTime, 100);
        assertEquals(7500, cut.endTime, 100);
        tap(cut.tvCutting);

        AudioResponse work = openedFilesTab(main, "裁剪-");
        // 7500 - 1500 = 6000 ms, so both the stored length and the measured file should be 6
        // seconds.
        assertEquals(6, work.getAudiosc());
        assertEquals(6, seconds(work.getAudiolocalurl()), 0.3);
    }
}
