/*
 * Robolectric tests that drive the video-to-audio tool from Main's Tools tab, using clips made
 * with ffmpeg under external storage. The first test picks a clip through the folder list. It
 * checks that Main reopens on the Files tab with an mp3 work of the clip's length. The second test
 * uses the scanned list. A file with no readable length gets the duration toast, and a video
 * without sound gets a failure toast, with no next screen started. realMediaLengths runs before
 * launch in both tests, so the app's MediaPlayer length checks see ffprobe's real durations.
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
import com.yz.android.wzx.mvvm.view.fragment.VideoLocalFragment;
import com.yz.android.wzx.mvvm.view.fragment.VideoSmartFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Tools → 视频转音频: the sound of a video on the phone becomes an mp3 in My files. */
@RunWith(RobolectricTestRunner.class)
public class AudioExtractActivityTest {

    @Test
    public void theSoundOfAVideoInAFolderBecomesAnMp3InMyFiles() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        // Both lavfi sources last 4 s, and -shortest ends the file at the shorter stream, so the
        // clip is 4 s with a 440 Hz sound track.
        ffmpeg(storage("j14movies/clip-j14.mp4"), "-f", "lavfi", "-i", "testsrc=duration=4:size=160x120",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-shortest");

        VideoLocalFragment folders = tool(main, R.id.ll_video_extract, AudioExtractActivity.class).localFragment;
        // Two taps: the folder row opens the folder, then the clip's row starts the extraction;
        // awaitRow waits for each row to be listed.
        tapRow(folders.mRvFile, awaitRow(folders.fileAdapter, "j14movies"));
        tapRow(folders.mRvFile, awaitRow(folders.fileAdapter, "clip-j14.mp4"));

        AudioResponse work = openedFilesTab(main, "提取-");
        assertEquals("mp3", probe(work.getAudiolocalurl(), "format_name"));
        // The mp3's measured length must be within 0.3 s of the 4 s clip, and the whole seconds
        // stored on the work must be exactly 4.
        assertEquals(4, seconds(work.getAudiolocalurl()), 0.3);
        assertEquals(4, work.getAudiosc());
    }

    @Test
    public void scannedVideosWithoutLengthOrSoundAreRefused() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        // ffprobe finds no duration in plain text, so seconds gives -1 and the media info provider
        // returns null: the player cannot open the file.
        Files.write(storage("j14scan/broken-j14.mp4").toPath(), "not a video".getBytes());
        // Only a video stream, 3 s long: the clip passes the length check but has no sound to
        // extract.
        ffmpeg(storage("j14scan/silent-j14.mp4"), "-f", "lavfi", "-i", "testsrc=duration=3:size=160x120");

        AudioExtractActivity screen = tool(main, R.id.ll_video_extract, AudioExtractActivity.class);
        VideoSmartFragment scanned = screen.smartFragment;
        tapRow(scanned.mRecyclerView, awaitRow(scanned.smartAdapter, "broken-j14.mp4"));
        assertEquals("视频时长不能小于等于0秒", ShadowToast.getTextOfLatestToast());

        // Uses row on the adapter's current data rather than awaitRow, because the scanned list
        // was already awaited above.
        tapRow(scanned.mRecyclerView, row(scanned.smartAdapter.getData(), "silent-j14.mp4"));
        // The failure arrives asynchronously; String.valueOf turns a missing toast into "null" so
        // that startsWith cannot throw.
        assertTrue(AppRun.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("音频提取失败"), 30000));
        // Accepts either no output file or one with no positive duration.
        assertTrue(!new File(screen.outputPath).exists() || seconds(screen.outputPath) <= 0);
        assertNull(nextIntent());
    }
}
