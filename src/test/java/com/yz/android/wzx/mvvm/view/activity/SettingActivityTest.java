package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** J26: settings opened from the Mine tab — cache, about, logout, and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Context context = AccountSupport.context();

    @Test
    public void logoutSignsOutAndOfflineTheAccountRowsAreHidden() throws IOException {
        MainActivity main = signedIn();
        // Mine's transcription language, kept for the recordings made later
        AccountSupport.tap(main.mineFragment.getView().findViewById(R.id.ll_transfer));
        AccountSupport.tap(AccountSupport.dialog().findViewById(R.id.tv_e_to_c));
        assertEquals("english", NetworkUtils.getString(context, "transfer_model", ""));
        assertEquals("英文音频转英文", main.mineFragment.tvTransferValue.getText().toString());

        AccountSupport.network(false);
        SettingActivity settings = settings(main);
        assertEquals(View.GONE, settings.tvLogOut.getVisibility());
        assertEquals(View.GONE, settings.tvLogoff.getVisibility());
        settings.onNavigationClick();
        AccountSupport.network(true);

        settings = settings(main);
        AccountSupport.tap(settings.findViewById(R.id.tv_clear_cache));
        AccountSupport.click(AccountSupport.dialog(), "清除");
        assertTrue(AccountSupport.toasted("缓存已全部清除", 1000));
        AccountSupport.tap(settings.findViewById(R.id.tv_about_us));
        AccountSupport.tap(AccountSupport.next(AboutActivity.class).get().findViewById(R.id.tv_privacy));
        Intent page = AccountSupport.nextIntent();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("titleText"));

        assertEquals(View.VISIBLE, settings.tvLogOut.getVisibility());
        AccountSupport.tap(settings.tvLogOut);
        TextView quit = AccountSupport.dialog().findViewById(R.id.btn_cancel);
        assertEquals("退出", quit.getText().toString());
        quit.performClick();
        // signed out (until Main, told of it, activates the device again)
        assertFalse(NetworkUtils.isLoggedIn(context));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logOffDeletesTheAccountWithItsRecordings() throws IOException {
        MainActivity main = signedIn();
        String uid = NetworkUtils.getUid(context);
        String name = "注销前-" + System.nanoTime();
        AccountSupport.post("v2app/peiyin/work/crtrecordwork", "create_audio_request",
                "[{\"wkname\":\"" + name + "\",\"type\":\"0\",\"audiosc\":5}]");
        AccountSupport.tap(settings(main).tvLogoff);
        LogOffActivity logOff = AccountSupport.next(LogOffActivity.class).get();

        AccountSupport.serverReachable(false);
        try {
            AccountSupport.tap(logOff.findViewById(R.id.log_off_now));
            AccountSupport.click(AccountSupport.dialog(), "确定");
            assertTrue(AppRun.await(() -> logOff.viewModel.errorData.getValue() != null
                    && logOff.viewModel.errorData.getValue().getErrorCode() == 999, 10000));
            assertFalse(logOff.isFinishing());
            assertEquals(uid, NetworkUtils.getUid(context));
        } finally {
            AccountSupport.serverReachable(true);
        }
        AccountSupport.tap(logOff.findViewById(R.id.log_off_now));
        AccountSupport.click(AccountSupport.dialog(), "确定");
        assertTrue(AccountSupport.toasted("注销账号成功", 10000));
        assertTrue(logOff.isFinishing());
        // the app goes on with a new device account; the old one's recordings are gone
        assertTrue(AppRun.await(() -> NetworkUtils.isLoggedIn(context) && !uid.equals(NetworkUtils.getUid(context)), 10000));
        assertFalse(AccountSupport.post("v2app/peiyin/work/searchrecordwork", "keyword", name).contains(name));
    }

    private MainActivity signedIn() throws IOException {
        MainActivity main = AccountSupport.start().get();
        assertTrue(AppRun.await(() -> NetworkUtils.isLoggedIn(context), 10000));
        AccountSupport.tab(main, R.id.navigation_mine);
        return main;
    }

    /** Mine → 设置. */
    private static SettingActivity settings(MainActivity main) {
        AccountSupport.tap(main.mineFragment.getView().findViewById(R.id.setting));
        return AccountSupport.next(SettingActivity.class).get();
    }
}
