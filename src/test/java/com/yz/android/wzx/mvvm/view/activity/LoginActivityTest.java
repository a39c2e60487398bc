/*
 * Checks one-key sign-in on the login page, which is reached by going offline so that the Mine tab
 * shows its signed-out label. The auth.phone system property supplies the device's number. With it
 * cleared, the page must report that the network is unsupported. With a new phone set, a
 * server-off attempt must fail with code 999 and keep the page, and a later attempt must finish it
 * and store that number. The property and server reachability are restored in finally blocks.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import app.util.NetworkUtils;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in on the login page, reached from the Mine tab's 未登录. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = AppRun.app();

    @Test
    public void oneKeyLoginSignsInTheDevicesNumberAndIsUnavailableWithoutOne() throws IOException {
        // Cleared first so that a number left by another test does not count as the device's.
        System.clearProperty("auth.phone");
        LoginActivity login = loginPage();
        View oneKey = login.findViewById(R.id.login_one_key);

        AppRun.tap(oneKey);
        // The agreement checkbox must be ticked before the number is looked at.
        assertTrue(AppRun.toasted("请阅读并同意用户协议和隐私政策"));
        AppRun.tap(login.checkBox);
        AppRun.tap(oneKey);
        assertTrue("no number on this device", AppRun.toasted("当前网络不支持，请检查数据网络后重试"));

        String phone = AppRun.newPhone();
        System.setProperty("auth.phone", phone);
        try {
            AppRun.tap(oneKey);
            // oneKeyAvailable is read only after idling, once the tap with a number has been
            // handled.
            AppRun.idle();
            assertTrue(login.oneKeyAvailable);
            AppRun.serverReachable(false);
            AppRun.tap(oneKey);
            assertTrue(AppRun.await(() -> login.loginViewModel.errorData.getValue() != null
                    && login.loginViewModel.errorData.getValue().getErrorCode() == 999, 10000));
            // A server failure must leave the login page open for another try.
            assertFalse(login.isFinishing());
            AppRun.serverReachable(true);
            AppRun.tap(oneKey);
            assertTrue(AppRun.await(login::isFinishing, 10000));
            // The signed-in account must carry exactly the phone set in auth.phone.
            assertEquals(phone, NetworkUtils.getUserInfo(context).getPhone());
            // The uid inside the stored user info must match the uid NetworkUtils returns
            // separately.
            assertEquals(NetworkUtils.getUserInfo(context).getUid(), NetworkUtils.getUid(context));
        } finally {
            System.clearProperty("auth.phone");
            AppRun.serverReachable(true);
        }
    }

    /** Offline, Mine shows 未登录; its tap opens the login page (and the network is back). */
    private LoginActivity loginPage() throws IOException {
        MainActivity main = AppRun.launch().get();
        // The app is already signed in, so the signed-out label below comes only from being
        // offline.
        assertTrue(AppRun.await(() -> NetworkUtils.isLoggedIn(context), 10000));
        AppRun.network(false);
        AppRun.tap(main.findViewById(R.id.navigation_mine));
        assertEquals(View.VISIBLE, main.mineFragment.tvUnLogin.getVisibility());
        AppRun.tap(main.mineFragment.tvUnLogin);
        // The network is restored before the login page is used, so only the Mine tab saw it off.
        AppRun.network(true);
        return AppRun.next(LoginActivity.class).get();
    }
}
