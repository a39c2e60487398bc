/*
 * Walks through the settings screen reached from the Mine tab, with a user signed in on a fresh
 * launch. One test stores a transcription language, checks that the account rows are hidden
 * offline, clears the cache, opens the privacy page and logs out. The other creates a recording
 * for the account through the API, shows that an account deletion failing on an unreachable server
 * changes nothing, then deletes the account and checks that a new device account takes over and
 * the recording is no longer found.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.NetworkUtils;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings opened from the Mine tab — cache, about, logout, and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The application context that both tests use to read stored preferences and login state.
     */
    private final Context context = AppRun.app();

    @Test
    public void logoutSignsOutAndOfflineTheAccountRowsAreHidden() throws IOException {
        MainActivity main = signedIn();
        // Mine's transcription language, kept for the recordings made later
        AppRun.tap(main.mineFragment.getView().findViewById(R.id.ll_transfer));
        // Choosing tv_e_to_c must store "english" under transfer_model and relabel the Mine row at
        // once.
        AppRun.tap(AppRun.dialog(Dialog.class).findViewById(R.id.tv_e_to_c));
        assertEquals("english", NetworkUtils.getString(context, "transfer_model", ""));
        assertEquals("英文音频转英文", main.mineFragment.tvTransferValue.getText().toString());

        // Settings is opened while offline, so the two account rows are checked in that state; it
        // is closed before the network is turned back on.
        AppRun.network(false);
        SettingActivity settings = settings(main);
        assertEquals(View.GONE, settings.tvLogOut.getVisibility());
        assertEquals(View.GONE, settings.tvLogoff.getVisibility());
        settings.onNavigationClick();
        AppRun.network(true);

        settings = settings(main);
        AppRun.tap(settings.findViewById(R.id.tv_clear_cache));
        AppRun.tapText(AppRun.dialog(Dialog.class), "清除");
        assertTrue(AppRun.toasted("缓存已全部清除"));
        AppRun.tap(settings.findViewById(R.id.tv_about_us));
        AppRun.tap(AppRun.next(AboutActivity.class).get().findViewById(R.id.tv_privacy));
        // The privacy link starts a WebViewActivity whose title comes from the titleText extra.
        Intent page = AppRun.nextIntent();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("titleText"));

        // This settings instance was opened online, so its logout row is visible.
        assertEquals(View.VISIBLE, settings.tvLogOut.getVisibility());
        AppRun.tap(settings.tvLogOut);
        // In the logout dialog, the view with id btn_cancel carries the 退出 label and confirms the
        // logout.
        TextView quit = AppRun.dialog(Dialog.class).findViewById(R.id.btn_cancel);
        assertEquals("退出", quit.getText().toString());
        quit.performClick();
        // signed out (until Main, told of it, activates the device again)
        assertFalse(NetworkUtils.isLoggedIn(context));
        // A confirmed logout also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logOffDeletesTheAccountWithItsRecordings() throws IOException {
        MainActivity main = signedIn();
        // Kept so the account in use after deletion can be shown to be a different one.
        String uid = NetworkUtils.getUid(context);
        String name = AppRun.unique("注销前-");
        // Creates a recording for this account on the server, so that a search after deletion can
        // show it is gone.
        AppRun.post("v2app/peiyin/work/crtrecordwork", "create_audio_request",
                "[{\"wkname\":\"" + name + "\",\"type\":\"0\",\"audiosc\":5}]");
        AppRun.tap(settings(main).tvLogoff);
        LogOffActivity logOff = AppRun.next(LogOffActivity.class).get();

        // With the server unreachable, deletion must fail with code 999, keep the screen open and
        // keep the uid; the finally block makes the server reachable again even if an assertion
        // fails.
        AppRun.serverReachable(false);
        try {
            AppRun.tap(logOff.findViewById(R.id.log_off_now));
            AppRun.tapText(AppRun.dialog(Dialog.class), "确定");
            assertTrue(AppRun.await(() -> logOff.viewModel.errorData.getValue() != null
                    && logOff.viewModel.errorData.getValue().getErrorCode() == 999, 10000));
            assertFalse(logOff.isFinishing());
            assertEquals(uid, NetworkUtils.getUid(context));
        } finally {
            AppRun.serverReachable(true);
        }
        AppRun.tap(logOff.findViewById(R.id.log_off_now));
        AppRun.tapText(AppRun.dialog(Dialog.class), "确定");
        assertTrue(AppRun.toasted("注销账号成功"));
        assertTrue(logOff.isFinishing());
        // the app goes on with a new device account; the old one's recordings are gone
        assertTrue(AppRun.await(() -> NetworkUtils.isLoggedIn(context) && !uid.equals(NetworkUtils.getUid(context)), 10000));
        // Searching by the unique name must return no match once the account is deleted.
        assertFalse(AppRun.post("v2app/peiyin/work/searchrecordwork", "keyword", name).contains(name));
    }

    /**
     * Waits up to 10000 ms for the launch to sign in, then switches to the Mine tab that both
     * tests start from.
     */
    private MainActivity signedIn() throws IOException {
        MainActivity main = AppRun.launch().get();
        assertTrue(AppRun.await(() -> NetworkUtils.isLoggedIn(context), 10000));
        AppRun.tap(main.findViewById(R.id.navigation_mine));
        return main;
    }

    /** Mine → 设置. */
    private static SettingActivity settings(MainActivity main) {
        AppRun.tap(main.mineFragment.getView().findViewById(R.id.setting));
        return AppRun.next(SettingActivity.class).get();
    }
}
