/*
 * Drives the record screen through one full session, using a generated speech file that is handed
 * to the recorder through a process-wide system property. The test switches from the real-time
 * scene to the standard one, makes a take of about two seconds that saving refuses and that is
 * then deleted, and makes a paused-and-resumed take that is saved and closes the screen. The saved
 * file's measured length must then match the entry in the Files tab. After each test the property
 * is cleared and the recorder singleton stopped, so neither carries into the next test.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.activity.AudioJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.dialog.SceneDialogFragment;

import app.ui.dialog.ConfirmDialog;
import app.util.FileUtils;

import java.io.File;

import com.zlw.main.recorderlib.RecordManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home → 录音 → standard scene; record with pause and resume, delete, save (at least 3 s) into My files. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * Runs after every test, passing or failing, because a recorder left running or an input left
     * set would affect later tests in the same process.
     */
    @After
    public void quiet() {
        System.clearProperty("recorder.input");
        RecordManager.getInstance().stop();
    }

    @Test
    public void standardRecordingIsDeletedOrSavedFromThreeSecondsToTheFilesTab() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        File voice = speech(storage("voice/j3.wav"), "hello world this is a test of the recorder");
        // System properties are shared by the whole JVM, which is why quiet() has to clear this
        // one.
        System.setProperty("recorder.input", voice.getPath());

        tap(main.get().homeFragment.recordButton);
        RecordActivity record = next(RecordActivity.class).get();
        // The screen opens in the real-time scene, so the scene must be switched before the
        // standard controls in clNormal are used.
        assertTrue("opens in real-time scene", record.isRealtime());
        tap(record.findViewById(R.id.tvSelectScene2));
        SceneDialogFragment scenes = (SceneDialogFragment) record.getSupportFragmentManager()
                .findFragmentByTag("SceneDialogFragment");
        // Row index 3, the fourth row, is the one that must set sceneCode to "default".
        tapRow(scenes.mRecyclerView, 3);
        assertEquals("default", record.sceneCode);
        assertEquals(View.VISIBLE, record.clNormal.getVisibility());

        // a short take: too short to save, then deleted
        tap(record.ivRecord);
        // Once at least 1 s has elapsed, the extra 1100 ms hold gives roughly 2 s, which is under
        // the 3 s minimum that saving enforces.
        assertTrue(live(() -> record.elapsedSeconds >= 1, 10000));
        hold(1100);
        tap(record.ivRecord);
        assertTrue(record.paused);
        tap(record.tvSave);
        assertEquals("录音时长不能低于3秒", ShadowToast.getTextOfLatestToast());
        // The path is built before the delete so that the file's absence can be checked
        // afterwards.
        String deleted = FileUtils.RECORD_DIR + record.fileName + ".mp3";
        tap(record.tvDel);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        assertTrue("deleted", live(() -> "录音删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(new File(deleted).exists());

        // a take with a pause in it, saved
        hold(1100);
        tap(record.ivRecord);
        // Read just after recording starts, because the saved file and its Files-tab entry carry
        // this name after the screen has finished.
        String name = record.fileName;
        assertTrue(live(() -> record.elapsedSeconds >= 2, 10000));
        tap(record.ivRecord);
        assertTrue(record.paused);
        hold(1100);
        tap(record.ivRecord);
        assertTrue(record.recording);
        assertTrue(live(() -> record.elapsedSeconds >= 4, 10000));
        hold(1100);
        tap(record.ivRecord);
        tap(record.tvSave);
        // A successful save finishes the screen, and the test waits up to 20000 ms for that.
        assertTrue("saved and closed", live(record::isFinishing, 20000));
        String path = FileUtils.RECORD_DIR + name + ".mp3";
        double length = seconds(path);
        // The 3.5 s to 8 s window allows for the timing jitter of the polls and holds around the
        // two recording spans.
        assertTrue("recorded " + length + " s", length >= 3.5 && length < 8);

        AudioResponse work = filesTab(main, name);
        assertEquals(path, work.getAudiolocalurl());
        // The stored length is the whole seconds of the measured file, so a 4.7 s file must be
        // stored as 4.
        assertEquals((int) length, work.getAudiosc());
        assertEquals("default", work.getScene());
    }
}
