/*
 * Drives the profile page through the real app under Robolectric. Each test reaches the page the
 * way a user does, Main → Mine → the user's name, through profile(), then checks the page against
 * the account that NetworkUtils reads. The nickname test saves once with the server off and once
 * with it on. Only the second save may finish the page and reach the account. The phone test binds
 * a number on a new account, then logs out through the confirmation dialog.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.util.NetworkUtils;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The profile page opened from the Mine tab — nickname, phone, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Context that NetworkUtils reads the stored account from: nickname, uid and login state.
     */
    private final Context context = AppRun.app();

    @Test
    public void aNewNicknameIsSavedAndAFailedSaveKeepsThePageOpen() throws IOException {
        UserInfoActivity info = profile().get();
        assertEquals(NetworkUtils.getUserInfo(context).getNickname(), info.etNickName.getText().toString());
        // Saving the unchanged name must be refused with a toast first, so the failure that
        // follows can only come from the network.
        AppRun.tap(info.findViewById(R.id.right_text));
        assertTrue(AppRun.toasted("您未修改用户名"));

        // The clock gives a suffix below 100000, so the new nickname differs from the current one
        // and the save is not refused as unchanged.
        long n = System.nanoTime() % 100000;
        AppRun.serverReachable(false);
        try {
            info.etNickName.setText("昵称" + n);
            AppRun.tap(info.findViewById(R.id.right_text));
            // Waits up to 10 s for the view model to publish an error with code 999. The page must
            // then stay open, so the user can try again.
            assertTrue(AppRun.await(() -> info.viewModel.errorData.getValue() != null
                    && info.viewModel.errorData.getValue().getErrorCode() == 999, 10000));
            assertFalse(info.isFinishing());
        } finally {
            // Restored in finally, so a failed assertion does not leave the server off for the
            // rest of the run.
            AppRun.serverReachable(true);
        }
        // the same name again, now that the server answers
        String name = "昵称" + n;
        // The field still holds the name typed before the failure, so this tap retries exactly
        // that save.
        AppRun.tap(info.findViewById(R.id.right_text));
        assertTrue(AppRun.toasted("信息更新成功"));
        assertTrue(info.isFinishing());
        // the account, read again from the server, has the new name
        assertTrue(AppRun.await(() -> name.equals(NetworkUtils.getUserInfo(context).getNickname()), 10000));
    }

    @Test
    public void aPhoneIsBoundToTheAccountWithTheDevicesNumber() throws IOException {
        AppRun.post("v2base/user/deluser"); // the next start activates a new account without a phone
        ActivityController<UserInfoActivity> page = profile();
        UserInfoActivity info = page.get();
        // Read before binding, so the test can show that binding keeps the same account.
        String uid = NetworkUtils.getUid(context);
        assertEquals("未绑定", info.tvMobile.getText().toString());
        assertEquals("未绑定", info.tvWeChat.getText().toString());

        String phone = AppRun.newPhone();
        // The number is passed through the "auth.phone" system property, which is cleared in
        // finally so it cannot leak into other tests.
        System.setProperty("auth.phone", phone);
        try {
            AppRun.tap(info.tvMobile);
            BindPhoneActivity bind = AppRun.next(BindPhoneActivity.class).get();
            assertEquals("bind", bind.reqType);
            AppRun.tap(bind.findViewById(R.id.ll_phone_bind));
            // The bind screen finishing within 10 s marks the end of the bind.
            assertTrue(AppRun.await(bind::isFinishing, 10000));
        } finally {
            System.clearProperty("auth.phone");
        }
        assertEquals(uid, NetworkUtils.getUid(context));
        // The page is paused and resumed so that its resume runs again. The bound number must show
        // after that.
        page.pause().resume();
        assertEquals(phone, info.tvMobile.getText().toString());

        AppRun.tap(info.findViewById(R.id.tv_logOut));
        // The button with id btn_cancel carries the label "退出", so the label is checked before the
        // click.
        TextView quit = AppRun.dialog(Dialog.class).findViewById(R.id.btn_cancel);
        assertEquals("退出", quit.getText().toString());
        quit.performClick();
        assertFalse(NetworkUtils.isLoggedIn(context)); // until Main activates the device again
        assertTrue(info.isFinishing());
    }

    /** Main → Mine → the user's name → the profile page. */
    private ActivityController<UserInfoActivity> profile() throws IOException {
        MainActivity main = AppRun.launch().get();
        // The Mine tab needs the user info loaded, so the test first waits up to 10 s for start-up
        // to store it.
        assertTrue(AppRun.await(() -> NetworkUtils.getUserInfo(context) != null, 10000));
        AppRun.tap(main.findViewById(R.id.navigation_mine));
        // A non-empty name label shows that the fragment has filled its header, so the tap lands
        // on a live view.
        assertTrue(AppRun.await(() -> main.mineFragment.tvUserName.getText().length() > 0, 10000));
        AppRun.tap(main.mineFragment.tvUserName);
        // Returns the controller, not the activity, so a caller can drive the page's lifecycle, as
        // the phone test does.
        return AppRun.next(UserInfoActivity.class);
    }
}
