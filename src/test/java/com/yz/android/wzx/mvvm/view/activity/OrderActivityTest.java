/*
 * Checks the order-history screen reached from the Mine tab, using two ordered works made through
 * FilesSupport: one holding recorded speech, one whose file is plain text. From the list, the
 * damaged work must fail conversion. The good work must fail upload while file storage is
 * unreachable, then succeed. After refreshing until its status reaches "5", its row must show the
 * transcript start and open both detail screens. The original OSS client is put back in a finally
 * block.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.fragment.FilesSupport.createWork;
import static com.yz.android.wzx.mvvm.view.fragment.FilesSupport.recording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.FileUtils;

import com.alibaba.sdk.android.oss.OSS;
import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.fragment.FilesSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Mine → 转文字记录: the ordered recordings, uploading the ones still waiting for their audio, their details. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void orderHistoryUploadsWaitingAudioAndOpensTheTranscript() throws Exception {
        MainActivity main = launchAsNewUser().get();
        // The names from unique are what the row lookups search the adapter data for.
        String good = unique("导入");
        String bad = unique("损坏");
        AudioResponse imported = createWork(main, good, "1", recording(good, "the meeting starts at nine"), 3);
        File broken = new File(FileUtils.RECORD_DIR, bad + ".mp3");
        // Text bytes under an .mp3 name make a work whose audio cannot be converted.
        Files.write(broken.toPath(), "not a sound".getBytes(StandardCharsets.UTF_8));
        AudioResponse damaged = createWork(main, bad, "1", broken.getPath(), 3);
        AppRun.server().giveBalance(6);
        FilesSupport.order(main, imported);
        FilesSupport.order(main, damaged);
        wifi();

        tap(main.findViewById(R.id.navigation_mine));
        tap(main.mineFragment.getView().findViewById(R.id.order));
        OrderActivity orders = next(OrderActivity.class).get();
        // row gives a negative index for a missing name, so this wait ends only once both works
        // are listed.
        assertTrue(AppRun.await(() -> row(orders.orderAdapter.getData(), good) >= 0 && row(orders.orderAdapter.getData(), bad) >= 0, 10000));
        // The upload action appears because neither work's audio was uploaded yet.
        assertTrue(AppRun.texts(orders.mRecyclerView).contains("上传音频"));

        // a damaged file cannot be converted for upload
        tapInRow(orders.mRecyclerView, row(orders.orderAdapter.getData(), bad), R.id.audio_edit);
        // String.valueOf turns a missing toast into "null" rather than failing, and the message
        // only has to start with the failure prefix.
        assertTrue(await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("音频处理失败："), 30000));

        // converted, then the upload fails while the file storage is out of reach, and the screen says so
        OSS storage = FilesSupport.ossUnreachable();
        try {
            tapInRow(orders.mRecyclerView, row(orders.orderAdapter.getData(), good), R.id.audio_edit);
            assertTrue(await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("音频上传失败："), 30000));
        } finally {
            // The saved client is put back even if the wait fails, so later uploads use it again.
            BaseApplication.ossClient = storage;
        }
        // Toasts are reset so that toasted only finds the message from this upload attempt.
        ShadowToast.reset();
        tapInRow(orders.mRecyclerView, row(orders.orderAdapter.getData(), good), R.id.audio_edit);
        assertTrue(toasted("音频上传成功"));
        // The dialog's message is the update text rather than the opening load's, showing the list
        // was reloaded after the upload.
        assertEquals("更新数据...", orders.loadingDialog.message);  // not the opening load's text

        // Calls onRefresh repeatedly until the good row's status is "5", the status the assertion
        // message calls transcribed.
        assertTrue("transcribed", FilesSupport.awaitStatus(() -> orders.onRefresh(orders.mSmartRefresh),
                () -> orders.orderAdapter.getData(), good, "5"));
        // the row shows the start of the transcript
        String textpre = FilesSupport.item(orders.orderAdapter.getData(), good).getTextpre();
        assertFalse(textpre.isEmpty());
        // The row view's texts must include the stored transcript start.
        assertTrue(texts(rowView(orders.mRecyclerView, row(orders.orderAdapter.getData(), good))).contains(textpre));
        tapInRow(orders.mRecyclerView, row(orders.orderAdapter.getData(), good), R.id.audio_edit);
        // Once the work is transcribed, the same row button opens RttDetailActivity with the work
        // name as an extra.
        assertEquals(good, started(RttDetailActivity.class).getStringExtra("work_name"));
        // Tapping the row itself, rather than its button, opens the order detail page.
        tapRow(orders.mRecyclerView, row(orders.orderAdapter.getData(), good));
        OrderDetailActivity detail = next(OrderDetailActivity.class).get();
        assertEquals("已完成", detail.tvAudioStatus.getText().toString());
    }
}
