/*
 * Gives a new user four tones as owned recordings, lasting 3, 4, 5 and 6 seconds (3 + i), then
 * opens 音频合并 from Tools and taps all four. The fourth tap is refused with a toast, which leaves
 * three selected. Tapping 片段二 again leaves 片段一 and 片段三, so the merged file must last 3 + 5 = 8
 * seconds, both as measured and as the work's audiosc.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.activity.AudioJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Tools → 音频合并: up to three recordings of My files merged into one. */
@RunWith(RobolectricTestRunner.class)
public class AudioConcatActivityTest {

    @Test
    public void theSelectedRecordingsAndOnlyThoseAreMergedAtMostThree() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        String[] names = {"片段一-j20", "片段二-j20", "片段三-j20", "片段四-j20"};
        for (int i = 0; i < names.length; i++) {
            ownedWork(names[i], tone(storage("j20/part" + i + "-j20.mp3"), 440 + 110 * i, 3 + i));
        }

        AudioConcatActivity concat = tool(main, R.id.ll_audio_concat, AudioConcatActivity.class);
        awaitRow(concat.adapter, names[3]);
        // Merge stays disabled while nothing is selected.
        assertFalse(concat.tvMerge.isEnabled());
        for (String name : names) {
            tapRow(concat.mRecyclerView, row(concat.adapter.getData(), name));
        }
        assertEquals("最多可选择3个音频进行合并", ShadowToast.getTextOfLatestToast());
        assertEquals(3, concat.selectedList.size());
        // A second tap on a selected row is expected to deselect it; the 8-second total below
        // depends on this.
        tapRow(concat.mRecyclerView, row(concat.adapter.getData(), names[1]));
        assertTrue(concat.tvMerge.isEnabled());
        tap(concat.tvMerge);

        AudioResponse work = openedFilesTab(main, "合并-");
        assertEquals(3 + 5, seconds(work.getAudiolocalurl()), 0.3);
        assertEquals(3 + 5, work.getAudiosc());
    }
}
