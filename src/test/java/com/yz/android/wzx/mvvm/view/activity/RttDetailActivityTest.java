/*
 * Opens the transcript screen of a freshly transcribed recording from the Files tab and exercises
 * it end to end. One test plays the audio, changes the speed while playing and while paused,
 * copies the text and edits a line. The other exports the text as a txt file and as a Word file,
 * and shares it as a link. Two helpers open the nested dialogs: one drags the speed bar with
 * synthetic touch events, and the other picks an export format and then a target in two dialogs
 * found by tag. Each test launches its own new user and recording, so the tests share no state.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.fragment.FilesSupport.listed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.ui.dialog.DualChoiceDialog;
import app.util.FileUtils;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.view.dialog.SpeedDialogFragment;
import com.yz.android.wzx.mvvm.view.fragment.AudioFragment;
import com.yz.android.wzx.mvvm.view.fragment.FilesSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The transcript screen of a transcribed recording, opened from the Files tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FilesSupport.PlayerWithSpeed.class)
public class RttDetailActivityTest {

    /** Launch → Files tab → the transcribed row → its transcript screen, the transcript loaded and the audio prepared. */
    private static RttDetailActivity transcript(String name) throws Exception {
        MainActivity main = launchAsNewUser().get();
        FilesSupport.transcribed(main, name);
        AudioFragment files = FilesSupport.filesTab(main);
        // The row must reach status "5" before it is tapped, and awaitStatus is asked to wait for
        // exactly that value.
        assertTrue("transcribed", FilesSupport.awaitStatus(files, name, "5"));
        FilesSupport.mediaService();
        tapRow(files.mRecyclerView, listed(files, name));
        RttDetailActivity rtt = next(RttDetailActivity.class).get();
        // Waits up to 20000 ms for lyric lines, non-empty text and a shown end time, because later
        // checks compare against textContent and need the audio prepared.
        assertTrue("loaded", AppRun.await(() -> !rtt.lrcView.entries.isEmpty() && rtt.textContent != null
                && !rtt.textContent.isEmpty() && rtt.tvEndTime.getText().length() > 0, 20000));
        return rtt;
    }

    /** Play with the lines following, change the speed, pause, copy the text, edit a line and save it. */
    @Test
    public void transcriptPlaysAtAChosenSpeedIsCopiedAndEdited() throws Exception {
        RttDetailActivity rtt = transcript(unique("讲座"));

        // iv_play toggles playback: this tap starts it, and the next tap on the same view pauses
        // it.
        tap(rtt.findViewById(R.id.iv_play));
        assertTrue(rtt.isPlaying && rtt.mediaBinder.getMediaPlayer().isPlaying());
        // Letting 1200 ms pass while playing is what moves the seek bar above zero.
        AppRun.idleFor(1200);
        assertTrue(rtt.sbProgress.getProgress() > 0);

        slideSpeed(rtt, true);
        assertEquals("2.0", rtt.tvSpeed.getText().toString());
        assertEquals(2.0f, rtt.mediaBinder.getMediaPlayer().getPlaybackParams().getSpeed(), 0.01f);

        tap(rtt.findViewById(R.id.iv_play));
        assertTrue(!rtt.isPlaying && !rtt.mediaBinder.getMediaPlayer().isPlaying());
        // a speed chosen while paused is shown, and used when the playing goes on
        slideSpeed(rtt, false);
        assertEquals("0.5", rtt.tvSpeed.getText().toString());
        tap(rtt.findViewById(R.id.iv_play));
        assertTrue(rtt.isPlaying);
        assertEquals(0.5f, rtt.mediaBinder.getMediaPlayer().getPlaybackParams().getSpeed(), 0.01f);
        // Pauses again so that the copy and edit steps run without playback going on.
        tap(rtt.findViewById(R.id.iv_play));

        tap(rtt.findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) rtt.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(rtt.textContent, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // right_text toggles edit mode: the first tap shows the editable list, and the second tap
        // saves it.
        tap(rtt.findViewById(R.id.right_text));
        assertEquals(View.VISIBLE, rtt.listView.getVisibility());
        // A ListView creates its row views only during layout, so without this manual 1080×1920
        // pass getChildAt(0) would have no row to edit.
        rtt.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rtt.listView.layout(0, 0, 1080, 1920);
        ((EditText) rtt.listView.getChildAt(0).findViewById(R.id.et_content)).setText("corrected words");
        tap(rtt.findViewById(R.id.right_text));
        assertTrue(toasted("文字修改成功"));
        // textContent changes only after the server has taken the edit, hence the wait of up to
        // 20000 ms rather than an immediate check.
        assertTrue("saved on the server", AppRun.await(() -> rtt.textContent.contains("corrected words"), 20000));
    }

    /** The speed dialog: the finger goes down on the bar and slides past its right end (fastest) or left end (slowest). */
    private static void slideSpeed(RttDetailActivity rtt, boolean fastest) {
        tap(rtt.findViewById(R.id.tv_speed));
        SpeedDialogFragment speed = (SpeedDialogFragment) rtt.getSupportFragmentManager().findFragmentByTag("SpeedDialogFragment");
        View bar = speed.mSpeedSeekBar;
        // A width of 0 means the bar was never laid out, so it is given 1000×100 to let the touch
        // x positions land on it.
        if (bar.getWidth() == 0) {
            bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 1000, 100);
        }
        // Ending 50 px beyond either edge, for example at 1050 on a 1000 px bar, pins the thumb at
        // its maximum or minimum whatever the bar's step size.
        float end = fastest ? bar.getWidth() + 50 : -50;
        // Each pair is an action code stored as a float and an x position: down at the middle (500
        // on a 1000 px bar), then move and up at the chosen end.
        float[][] moves = {{MotionEvent.ACTION_DOWN, bar.getWidth() / 2f}, {MotionEvent.ACTION_MOVE, end}, {MotionEvent.ACTION_UP, end}};
        for (float[] move : moves) {
            // The down time equals the event time, y is the bar's vertical middle, and the meta
            // state is 0.
            bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), (int) move[0],
                    move[1], bar.getHeight() / 2f, 0));
        }
        // The short idle lets the dialog's listener apply the new speed before the caller reads
        // it.
        AppRun.idleFor(100);
    }

    /** Txt export to WeChat or QQ (absent: the app says so), then saved in the export folder; Word; the link. */
    @Test
    public void transcriptIsExportedAsTxtAndWordAndSharedAsALink() throws Exception {
        // A unique name keeps the export files of earlier runs from satisfying the file checks.
        String name = unique("导出");
        RttDetailActivity rtt = transcript(name);

        // WeChat and QQ are not installed here, so each export target answers with its own toast
        // instead of sharing.
        export(rtt, R.id.tv_export_txt, R.id.ll_wechat);
        assertTrue(toasted("您还没有安装微信"));
        export(rtt, R.id.tv_export_txt, R.id.ll_qq);
        assertTrue(toasted("您还没有安装QQ"));
        export(rtt, R.id.tv_export_txt, R.id.ll_download);
        // Saving the file shows a DualChoiceDialog whose title names the format, and the file
        // lands in EXPORT_DIR under the work's name.
        assertTrue("saved", AppRun.await(() -> dialog(DualChoiceDialog.class) != null, 10000));
        assertEquals("导出txt文件成功", dialog(DualChoiceDialog.class).titleView.getText().toString());
        String saved = new String(Files.readAllBytes(new File(FileUtils.EXPORT_DIR, name + ".txt").toPath()), StandardCharsets.UTF_8);
        // The saved text must equal textContent once every newline is removed, so the file may
        // split the transcript into lines but must add or drop nothing else.
        assertEquals(rtt.textContent, saved.replace("\n", ""));

        // Word: a .docx of the transcript, saved in the export folder
        export(rtt, R.id.tv_export_word, R.id.ll_download);
        // The title is matched as well, because the txt dialog from the previous step could still
        // be the latest one found.
        assertTrue("saved", AppRun.await(() -> dialog(DualChoiceDialog.class) != null
                && "导出word文件成功".contentEquals(dialog(DualChoiceDialog.class).titleView.getText()), 10000));
        // A .docx file is a zip archive whose body text is in word/document.xml, and that body
        // must hold both the title and the trimmed transcript.
        try (ZipFile word = new ZipFile(new File(FileUtils.EXPORT_DIR, name + ".docx"))) {
            String document = new String(word.getInputStream(word.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(document.contains(name) && document.contains(rtt.textContent.trim()));
        }

        // the link: shared to WeChat (absent here); the link's page shows the work and its transcript
        export(rtt, R.id.ll_export_link, R.id.ll_wechat);
        assertTrue(toasted("您还没有安装微信"));
        // Fetches the share URL directly, and try-with-resources closes the response even when the
        // assertion fails.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(rtt.audioResponse.getShareurl()).build()).execute()) {
            String html = page.body().string();
            assertTrue(html, html.contains(name) && html.contains(rtt.textContent.trim()));
        }
    }

    /** 导出 → the format (txt, Word, link) → where to (WeChat, QQ, download). */
    private static void export(RttDetailActivity rtt, int format, int target) {
        // Three taps in order: the export button opens the format dialog, the format opens the
        // target dialog, and the target acts; both dialogs are looked up by tag and their views
        // through getDialog().
        tap(rtt.findViewById(R.id.lin_export));
        tap(((DialogFragment) rtt.getSupportFragmentManager().findFragmentByTag("ExportFormatFragment")).getDialog()
                .findViewById(format));
        tap(((DialogFragment) rtt.getSupportFragmentManager().findFragmentByTag("Export2DialogFragment")).getDialog()
                .findViewById(target));
    }
}
