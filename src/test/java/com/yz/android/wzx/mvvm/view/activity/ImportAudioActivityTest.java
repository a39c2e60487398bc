/*
 * Imports audio through the home screen's import button into My files under Robolectric, both from
 * the folder browser (localFragment) and from the scanned list (smartFragment). Each test launches
 * a new user and writes spoken audio to storage with speech. It then taps rows once awaitRow finds
 * them and reads the resulting work back through openedFilesTab. The checks cover the stored path,
 * type and duration, the refusal of a file that is not audio, a failed save while the server is
 * off, and same-named files in two folders each being imported from its own path.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.activity.AudioJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.fragment.ImportLocalFragment;
import com.yz.android.wzx.mvvm.view.fragment.ImportSmartFragment;

import app.util.FileUtils;
import lib.common.core.android.manager.ActivityStack;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Home → 导入音频 → a file picked from the phone's folders or from the scanned list goes to My files. */
@RunWith(RobolectricTestRunner.class)
public class ImportAudioActivityTest {

    @Test
    public void anAudioFilePickedInAFolderIsAddedToMyFiles() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        // speech returns the written file, whose path is later compared with the work's stored
        // local path.
        File lecture = speech(storage("j5folder/lecture-j5.mp3"), "hello world this is a lecture");

        tap(main.get().homeFragment.importButton);
        ImportLocalFragment folders = next(ImportAudioActivity.class).get().localFragment;
        // The folder row is tapped first, then the file inside it. awaitRow returns a row index
        // only once the adapter lists that name.
        tapRow(folders.mRvFile, awaitRow(folders.fileAdapter, "j5folder"));
        tapRow(folders.mRvFile, awaitRow(folders.fileAdapter, "lecture-j5.mp3"));

        AudioResponse work = openedFilesTab(main, "lecture-j5");
        assertEquals(lecture.getPath(), work.getAudiolocalurl());
        // A work imported from a folder is stored with type "1".
        assertEquals("1", work.getType());
        // The int cast truncates the probed length, so for example 3.8 seconds must be stored as
        // 3.
        assertEquals((int) seconds(lecture.getPath()), work.getAudiosc());
    }

    @Test
    public void scannedWavIsConvertedUnreadableAudioRefusedAndAFailedSaveLeavesNothing() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        File memo = speech(storage("j5scan/memo-j5.wav"), "this memo was recorded on another phone");
        // Text bytes under an .mp3 name give a file the app cannot recognise as audio.
        Files.write(storage("j5scan/broken-j5.mp3").toPath(), "not audio".getBytes());

        tap(main.get().homeFragment.importButton);
        ActivityController<ImportAudioActivity> importing = next(ImportAudioActivity.class);
        ImportAudioActivity screen = importing.get();
        ImportSmartFragment scanned = screen.smartFragment;
        tapRow(scanned.mRecyclerView, awaitRow(scanned.importAdapter, "broken-j5.mp3"));
        // This reads only the latest toast, so the refusal must be the last toast shown.
        assertEquals("该音频不能被识别", ShadowToast.getTextOfLatestToast());

        // the wav is converted, but the server cannot be reached: nothing is added
        serverReachable(false);
        try {
            // row is used without waiting, because the list was already loaded for the earlier
            // tap.
            tapRow(scanned.mRecyclerView, row(scanned.importAdapter.getData(), "memo-j5.wav"));
            // The conversion runs before the save fails, hence the longer 60000 budget.
            assertTrue(AppRun.await(() -> screen.importViewModel.errorEvent.getValue() != null, 60000));
        } finally {
            serverReachable(true);
        }
        assertEquals(999, screen.importViewModel.errorEvent.getValue().getErrorCode());
        // A null nextIntent shows the failed save started no further screen.
        assertNull(nextIntent());

        // The converted copy's path is ROOT_PATH with the source's full path appended unchanged,
        // extension included.
        String converted = FileUtils.ROOT_PATH + memo.getPath();
        // probe reads format_name from the converted file, which must still be a wav.
        assertEquals("wav", probe(converted, "format_name"));
        // A second tap, with the server back, imports the converted path.
        tapRow(scanned.mRecyclerView, row(scanned.importAdapter.getData(), "memo-j5.wav"));
        AudioResponse work = openedFilesTab(main, "memo-j5");
        assertEquals(converted, work.getAudiolocalurl());
        // The check is a lower bound because the exact length depends on the generated speech.
        assertTrue(work.getAudiosc() >= 2);

        // the phone turned: the import screen is built again and its finished conversion is not taken up again
        importing.recreate();
        AppRun.idle();
        // After recreate and idling, the old screen instance must no longer be on ActivityStack.
        assertFalse(ActivityStack.activityStack.contains(screen));
    }

    @Test
    public void aWavOfTheSameNameFromAnotherFolderIsImportedFromItself() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        speech(storage("j5first/talk-j5.wav"), "a short talk");
        File second = speech(storage("j5second/talk-j5.wav"), "a second talk of the same name that goes on a good deal longer than the first");
        // Declared outside the loop so that the second pass's fragment can be checked afterwards.
        ImportLocalFragment folders = null;
        for (String folder : new String[] {"j5first", "j5second"}) {
            // Each pass first selects the main tab so that the home fragment's import button is
            // used.
            tap(main.get().findViewById(R.id.navigation_main));
            tap(main.get().homeFragment.importButton);
            folders = next(ImportAudioActivity.class).get().localFragment;
            tapRow(folders.mRvFile, awaitRow(folders.fileAdapter, folder));
            tapRow(folders.mRvFile, awaitRow(folders.fileAdapter, "talk-j5.wav"));
            openedFilesTab(main, "talk-j5");
        }
        // The second file's speech is much longer, so a length match within 0.5 seconds shows that
        // importTargetPath is the second folder's file.
        assertEquals(seconds(second.getPath()), seconds(folders.importTargetPath), 0.5);
    }
}
