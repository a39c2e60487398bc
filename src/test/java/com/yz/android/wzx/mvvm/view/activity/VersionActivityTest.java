/*
 * Checks the app's update flow against the server from AppRun.server(). With uptype "0" the
 * version page hides its update button. After publishUpdate("2"), each of three paths must end in
 * a VIEW intent for an APK: the start-up dialog, the version page's button, and UpdateActivity's
 * download. installerOpened() reads the next started activity from the application's Robolectric
 * shadow. versionPage() walks the taps down to the version screen. The forced-update test sets
 * uptype back to "0" in finally, so later tests see no update.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.ui.dialog.UpdateDialog;
import app.util.FileUtils;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;

import java.io.File;
import java.io.IOException;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

/** Checking for an update (Mine → 设置 → 版本更新), installing one offered at the start, a forced one refused. */
@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

    @Test
    public void theVersionPageAsksTheServerAndOffersNoUpdateWhenCurrent() throws IOException {
        VersionActivity version = versionPage(AppRun.launch().get());
        // The local version shows at once, but versionInfo comes from the server later, hence the
        // wait that follows.
        assertEquals("1.0.1", version.tvVersion.getText().toString());
        assertTrue(AppRun.await(() -> version.versionInfo != null, 10000));
        // With uptype "0" from the server, the update button stays hidden.
        assertEquals("0", version.versionInfo.getUptype());
        assertEquals(View.GONE, version.tvUpdate.getVisibility());
    }

    @Test
    public void aForcedUpdateOfferedAtTheStartIsDownloadedAndHandedToTheInstaller() throws IOException {
        // the makers publish a forced update (uptype 2)
        StandInServer server = AppRun.server();
        server.publishUpdate("2");
        // the app keeps its folders under the external storage of the first test of the run
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtils.ROOT_PATH).getParentFile().toPath());
        try {
            MainActivity main = AppRun.launch().get();
            // The dialog shows only after the start-up check answers, so the test polls for up to
            // 10 s.
            assertTrue(AppRun.await(() -> AppRun.dialog(UpdateDialog.class) != null, 10000));
            UpdateDialog dialog = AppRun.dialog(UpdateDialog.class);
            // A forced update's dialog is not cancelable, so back and outside taps cannot dismiss
            // it.
            assertFalse(Shadows.shadowOf(dialog).isCancelable());
            assertTrue(dialog.imageUrl.startsWith(server.baseUrl()));  // the update's description picture
            AppRun.tap(dialog.findViewById(R.id.tv_dialog_positive));
            UpdateActivity update = AppRun.next(UpdateActivity.class).get();
            // The download gets 20 s, and success is any started activity with ACTION_VIEW.
            assertTrue(AppRun.await(VersionActivityTest::installerOpened, 20000));
            // The intent must carry the APK MIME type for the system's installer to take it.
            assertEquals("application/vnd.android.package-archive", AppRun.nextIntent().getType());
            // The file at apkPath must be non-empty, so the download wrote data.
            assertTrue(new File(update.apkPath).length() > 0);

            // the version page offers it too; its button downloads it
            VersionActivity version = versionPage(main);
            assertTrue(AppRun.await(() -> version.versionInfo != null, 10000));
            assertEquals(View.VISIBLE, version.tvUpdate.getVisibility());
            AppRun.tap(version.tvUpdate);
            // btnDownload on the newly opened UpdateActivity starts a second download of the same
            // update.
            AppRun.tap(AppRun.next(UpdateActivity.class).get().btnDownload);
            assertTrue(AppRun.await(VersionActivityTest::installerOpened, 20000));

            // at the next start, closing the forced update's dialog closes the app
            MainActivity again = AppRun.launch().get();
            // The wait requires a dialog other than the first one, which could otherwise satisfy
            // it before the new start shows its own.
            assertTrue(AppRun.await(() -> AppRun.dialog(UpdateDialog.class) != null && AppRun.dialog(UpdateDialog.class) != dialog, 10000));
            AppRun.tap(AppRun.dialog(UpdateDialog.class).findViewById(R.id.iv_dialog_close));
            // Closing a forced update's dialog finishes Main.
            assertTrue(again.isFinishing());
        } finally {
            server.publishUpdate("0");
        }
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so polling this repeatedly loses nothing,
     * and the nextIntent call that follows still sees it.
     */
    private static boolean installerOpened() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Null until something starts; only a VIEW action counts as the installer.
        return next != null && Intent.ACTION_VIEW.equals(next.getAction());
    }

    /** Main → Mine → 设置 → 版本更新. */
    private static VersionActivity versionPage(MainActivity main) {
        AppRun.tap(main.findViewById(R.id.navigation_mine));
        // The settings row sits inside the Mine fragment's view, so the tab must be shown by the
        // tap above first.
        AppRun.tap(main.mineFragment.getView().findViewById(R.id.setting));
        AppRun.tap(AppRun.next(SettingActivity.class).get().findViewById(R.id.tv_grade));
        // AppRun.next takes each activity that the previous tap started.
        return AppRun.next(VersionActivity.class).get();
    }
}
