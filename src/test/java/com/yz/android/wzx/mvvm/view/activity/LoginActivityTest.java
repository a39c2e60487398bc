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

/** J25: signing in on the login page, reached from the Mine tab's 未登录. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = AccountSupport.context();

    @Test
    public void oneKeyLoginSignsInTheDevicesNumberAndIsUnavailableWithoutOne() throws IOException {
        System.clearProperty("auth.phone");
        LoginActivity login = loginPage();
        View oneKey = login.findViewById(R.id.login_one_key);

        AccountSupport.tap(oneKey);
        assertTrue(AccountSupport.toasted("请阅读并同意用户协议和隐私政策", 1000));
        AccountSupport.tap(login.checkBox);
        AccountSupport.tap(oneKey);
        assertTrue("no number on this device", AccountSupport.toasted("当前网络不支持，请检查数据网络后重试", 1000));

        String phone = AccountSupport.newPhone();
        System.setProperty("auth.phone", phone);
        try {
            AccountSupport.tap(oneKey);
            AppRun.idle();
            assertTrue(login.oneKeyAvailable);
            AccountSupport.serverReachable(false);
            AccountSupport.tap(oneKey);
            assertTrue(AppRun.await(() -> login.loginViewModel.errorData.getValue() != null
                    && login.loginViewModel.errorData.getValue().getErrorCode() == 999, 10000));
            assertFalse(login.isFinishing());
            AccountSupport.serverReachable(true);
            AccountSupport.tap(oneKey);
            assertTrue(AppRun.await(login::isFinishing, 10000));
            assertEquals(phone, NetworkUtils.getUserInfo(context).getPhone());
            assertEquals(NetworkUtils.getUserInfo(context).getUid(), NetworkUtils.getUid(context));
        } finally {
            System.clearProperty("auth.phone");
            AccountSupport.serverReachable(true);
        }
    }

    /** Offline, Mine shows 未登录; its tap opens the login page (and the network is back). */
    private LoginActivity loginPage() throws IOException {
        MainActivity main = AccountSupport.start().get();
        assertTrue(AppRun.await(() -> NetworkUtils.isLoggedIn(context), 10000));
        AccountSupport.network(false);
        AccountSupport.tab(main, R.id.navigation_mine);
        assertEquals(View.VISIBLE, main.mineFragment.tvUnLogin.getVisibility());
        AccountSupport.tap(main.mineFragment.tvUnLogin);
        AccountSupport.network(true);
        return AccountSupport.next(LoginActivity.class).get();
    }
}
