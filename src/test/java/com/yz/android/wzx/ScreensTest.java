/*
 * Builds the settings screen directly and checks its rows and the texts of its clear-cache dialog.
 * Then it launches the whole app and checks the texts of the Tools tab. Texts are gathered only
 * from visible, non-empty text views, so a bound view that stays hidden or empty fails the
 * containsAll checks.
 */
package com.yz.android.wzx;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.yz.android.wzx.mvvm.view.activity.MainActivity;
import com.yz.android.wzx.mvvm.view.activity.SettingActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A screen of each kind built from the resources with the views its code binds: activity, dialog and fragment here;
 * the home list's items in LaunchTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void settingsActivityAndItsClearCacheDialogShowTheirBoundViews() {
        // The settings screen is built on its own rather than through launch, so the permissions
        // launch would grant are granted here first.
        AppRun.allowPermissions();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        List<String> rows = AppRun.texts(AppRun.content(settings));
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("清除缓存", "给个好评", "关于我们")));

        AppRun.tap(settings.findViewById(R.id.tv_clear_cache));
        // tap has already run the main looper, so the dialog the click opens is the latest one
        // shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> shown = AppRun.texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("确定清除缓存？", "取消", "清除")));
    }

    @Test
    public void toolsTabFragmentListsTheTools() throws Exception {
        MainActivity main = AppRun.launch().get();
        AppRun.tap(main.findViewById(R.id.navigation_tools));
        assertTrue(main.toolsFragment.isVisible());
        List<String> tools = AppRun.texts(main.toolsFragment.getView());
        assertTrue(tools.toString(), tools.containsAll(java.util.Arrays.asList("实时转写", "语音翻译", "视频转音频")));
    }
}
