/*
 * Covers what happens at app start. A first start that refuses the agreement opens nothing and
 * leaves first_launch unset. A second start skips the agreement, goes to MainActivity and finds
 * the token, device id and configuration that the first start stored. A start with the server
 * unreachable still opens MainActivity, stores nothing and shows empty lists, with each of the
 * three view models reporting error code 999.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import app.util.NetworkUtils;

import base.BaseViewModel;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.view.dialog.AgreementDialogFragment;
import com.yz.android.wzx.mvvm.view.fragment.HomeFragment;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start of the app — the agreement, a second launch, and a start with the server unreachable. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = AppRun.app();

    @Test
    public void refusingTheAgreementClosesTheAppWithoutGoingOn() throws IOException {
        // Called only for its side effect before the splash is built; its return value is unused.
        AppRun.server();
        AppRun.allowPermissions();
        // setup() takes the splash through create, start and resume, and the idle that follows
        // lets the agreement dialog appear.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AppRun.launcherIntent()).setup().get();
        AppRun.idle();
        AgreementDialogFragment agreement = (AgreementDialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag("AgreementDialogFragment");
        // the link 《用户协议》 in the text opens that page
        Spanned text = (Spanned) agreement.tvContent.getText();
        // Clicks the first clickable span in the agreement text directly, as a tap cannot be aimed
        // at a span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement.tvContent);
        Intent page = AppRun.nextIntent();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("titleText"));

        AppRun.tap(agreement.getDialog().findViewById(R.id.tv_cancel));
        // Waiting 2100 ms gives any delayed step time to run, so a null next intent afterwards
        // means nothing was started.
        AppRun.idleFor(2100);
        assertTrue(splash.isFinishing());
        assertNull("nothing opens after a refusal", AppRun.nextIntent());
        // The default is true, so this passes whether the flag was stored as true or never stored
        // at all, but not if it was set to false.
        assertTrue(context.getSharedPreferences("sp_store_ly", 0).getBoolean("first_launch", true));
    }

    @Test
    public void aSecondLaunchSkipsTheAgreementAndGoesStraightToMain() throws IOException {
        AppRun.launch();
        // the first start stored the server's configuration, the speech token and the device id
        assertTrue(AppRun.await(() -> !NetworkUtils.getString(context, "access_token", "").isEmpty()
                && !NetworkUtils.getString(context, "did", "").isEmpty()
                && NetworkUtils.getString(context, "app_config", "").contains("jbviplist"), 10000));

        // A second splash in the same app, after the first launch has stored its data.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, AppRun.launcherIntent()).setup().get();
        AppRun.idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("AgreementDialogFragment"));
        AppRun.awaitSplash();
        AppRun.next(MainActivity.class);
        assertTrue(again.isFinishing());
        // After this second start, the stored launch counter must read 1.
        assertEquals(1, NetworkUtils.getPref(context, "app_launch_times", 0));
    }

    @Test
    public void withTheServerUnreachableMainStillOpensAndNothingIsLoaded() throws IOException {
        // The server stays unreachable for the whole test, and the finally block restores it so
        // later tests are unaffected.
        AppRun.serverReachable(false);
        try {
            MainActivity main = AppRun.launch().get();
            HomeFragment home = main.homeFragment;
            // Up to 20000 ms for the version, user and home view models to each report failure
            // code 999.
            assertTrue(AppRun.await(() -> failed(main.versionViewModel) && failed(main.userViewModel)
                    && failed(home.homeViewModel), 20000));
            assertFalse(NetworkUtils.isLoggedIn(context));
            assertEquals("", NetworkUtils.getString(context, "access_token", ""));
            assertEquals("", NetworkUtils.getString(context, "app_config", ""));
            assertEquals("", NetworkUtils.getString(context, "did", ""));
            // With every request failed, the home banners and list must stay empty.
            assertTrue(home.banners.isEmpty());
            assertTrue(home.adapter.getData().isEmpty());
        } finally {
            AppRun.serverReachable(true);
        }
    }

    /**
     * A null errorData means the request has not failed yet, so only a present error with code 999
     * counts.
     */
    private static boolean failed(BaseViewModel model) {
        return model.errorData.getValue() != null && model.errorData.getValue().getErrorCode() == 999;
    }
}
