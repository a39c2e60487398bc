package com.yz.android.wzx.mvvm.view.activity;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.activity.AudioJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;

import app.util.FileUtils;
import app.util.NetworkUtils;

import java.io.File;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Recording with live text (Tools → 录音实时转写, and the record screen's default real-time scene). */
@RunWith(RobolectricTestRunner.class)
public class RealTimeActivityTest {

    @After
    public void quiet() {
        System.clearProperty("recorder.input");
        RecordManager.getInstance().stop();
    }

    @Test
    public void liveTextIsShownAndTheRecordingIsSavedWithItsTranscript() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        File voice = speech(storage("voice/j4.wav"), "hello world this is a test of the transcription");
        System.setProperty("recorder.input", voice.getPath());

        RealTimeActivity realTime = tool(main, R.id.ll_realtime, RealTimeActivity.class);
        tap(realTime.ivRecord);
        assertTrue("token fetched, recording", live(() -> realTime.isRecording, 20000));
        assertTrue("live text", live(() -> realTime.etTransfer.length() > 0 && realTime.elapsedSeconds >= 5, 40000));
        String name = realTime.recordFileName;
        tap(realTime.ivRecord);
        assertTrue(realTime.isPaused);
        tap(realTime.tvSave);

        AudioResponse work = openedFilesTab(main, name);
        assertEquals("2", work.getType());
        assertEquals("realtime", work.getScene());
        assertTrue(work.getAudiosc() >= 4);
        // the transcript the server keeps from the uploaded lrc has the recognised words
        try (Response text = new OkHttpClient().newCall(new Request.Builder().url(work.getTexturl()).build()).execute()) {
            assertTrue(text.body().string().matches("(?s).*[a-z]+.*"));
        }
    }

    @Test
    public void realTimeNeedsATokenAndStopsAFreeUserAtOneMinute() throws Exception {
        ActivityController<MainActivity> main = launchAsNewUser();
        tap(main.get().homeFragment.recordButton);
        RecordActivity record = next(RecordActivity.class).get();
        assertTrue(record.isRealtime());

        // a day later the speech token has expired; the server cannot be reached to renew it
        NetworkUtils.put(record, "expire_time", 0L);
        serverReachable(false);
        try {
            tap(record.ivRecord);
            assertTrue(AppRun.await(() -> record.tokenViewModel.errorData.getValue() != null, 20000));
        } finally {
            serverReachable(true);
        }
        assertEquals(999, record.tokenViewModel.errorData.getValue().getErrorCode());
        assertFalse("no token, no recording", record.recording);

        hold(1100);
        tap(record.ivRecord);
        assertTrue(live(() -> record.recording, 20000));
        AppRun.idleFor(30000);
        pauseAndGoOn(record.ivRecord, new File(FileUtils.RECORD_DIR + record.fileName + extension()), () -> record.recording);
        for (int s = 0; s < 61 && record.recording; s++) {
            AppRun.idleFor(1000);
        }
        assertTrue("stopped at the free minute", record.paused && record.sessionSeconds == 60);
        Intent vip = nextIntent();
        assertEquals(OpenVipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("record", pageSource(vip));

        // saved at the whole minute, once the minute's upload is on the server: nothing is left to bill, and it
        // closes as any save does
        assertTrue("the minute's upload is on the server", AppRun.await(() -> record.realtimeFinished, 20000));
        tap(record.tvSave);
        assertTrue("saved and closed", AppRun.await(record::isFinishing, 20000));
    }

    /** The user pauses, which writes the recording so far (the minute's upload then finds its file), and goes on. */
    private static void pauseAndGoOn(View button, File sofar, BooleanSupplier recording) {
        hold(1100);
        tap(button);
        assertTrue("the pause wrote the recording so far", AppRun.await(sofar::exists, 20000));
        hold(1100);
        tap(button);
        assertTrue(live(recording, 10000));
    }

    private static String extension() {
        return RecordService.getRecordConfig().getFormat().getExtension();
    }

    /** Recorded to the end of the free minute with a pause on the way, then saved: nothing is left to bill. */
    @Test
    public void aRecordingSavedAtTheFreeMinuteOpensMyFiles() throws Exception {
        ActivityController<MainActivity> main = launchAsNewUser();
        RealTimeActivity realtime = tool(main, R.id.ll_realtime, RealTimeActivity.class);
        tap(realtime.ivRecord);
        assertTrue(live(() -> realtime.isRecording, 20000));
        AppRun.idleFor(30000);
        pauseAndGoOn(realtime.ivRecord, new File(FileUtils.recordDir + realtime.recordFileName + extension()),
                () -> realtime.isRecording);
        AppRun.idleFor(31000);
        assertEquals(60, realtime.recordedSeconds);
        started(OpenVipActivity.class);  // the pay page the free minute's end opened: the user leaves it
        assertTrue("the minute's upload is on the server", AppRun.await(() -> realtime.isUploaded, 20000));

        String name = realtime.recordFileName;
        tap(realtime.tvSave);
        assertEquals(name, openedFilesTab(main, name).getWkname());
    }
}
