package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import api.ApiClient;

import app.config.AppConfig;
import app.ui.dialog.ConfirmDialog;
import app.util.NetworkUtils;

import com.alipay.sdk.app.PayTask;
import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.pay.PayListenerRegistry;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the billing tests (area D) share: a new user, the next screen, network and server off, a paid answer. */
final class BillingSupport {

    private static NetworkInfo network;
    /** The phone number of the user signInNewUser made. */
    static String phone;
    private static final String BASE_URL = AppConfig.baseUrl;

    private BillingSupport() {
    }

    /** Signs a new phone user in on the server (as one-key login does): no VIP, no balance, one coupon. */
    static void signInNewUser() throws IOException {
        phone = "13" + String.format("%09d", System.nanoTime() / 1000 % 1000000000L);
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(AppRun.server().baseUrl() + "v2base/user/userlogin")
                .post(new FormBody.Builder().add("token", "onekey:" + phone).build()).build()).execute()) {
            assertTrue(response.body().string().contains("\"rc\":0"));
        }
    }

    /** The app started as a new user sees it, on the Mine tab. */
    static ActivityController<MainActivity> mineTabOfNewUser() throws IOException {
        PayListenerRegistry.listeners.clear();  // pay screens left open by earlier tests
        signInNewUser();
        ActivityController<MainActivity> main = AppRun.launch();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(AppRun.await(() -> NetworkUtils.isLoggedIn(app), 10000));
        main.get().findViewById(R.id.navigation_mine).performClick();
        AppRun.idle();
        return main;
    }

    /** A real-time recording from the Tools tab run to the end of the free minute (a user without balance). */
    static RealTimeActivity freeMinuteRecorded(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.navigation_tools).performClick();
        AppRun.idle();
        main.get().toolsFragment.getView().findViewById(R.id.ll_realtime).performClick();
        RealTimeActivity realtime = next(main.get(), RealTimeActivity.class);
        AppRun.idle();
        realtime.findViewById(R.id.iv_record).performClick();
        assertTrue(AppRun.await(() -> realtime.isRecording, 10000));
        AppRun.idleFor(61000);
        assertFalse(realtime.isRecording);
        return realtime;
    }

    /** The user leaves the recording: back, then "结束录音" in the dialog (stops the recorder). */
    static void endRecording(RealTimeActivity realtime) {
        realtime.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("结束录音", dialog.cancelButton.getText().toString());
        dialog.cancelButton.performClick();
        AppRun.idle();
        assertFalse(realtime.isRecording || realtime.isPaused);
    }

    /** Pays on a pay screen: Alipay says paid and the server has the order paid before the app asks. */
    static void pay(Activity screen, int confirm) throws Exception {
        alipayAnswersPaid();
        String before = AppRun.server().lastOrderId();
        screen.findViewById(confirm).performClick();
        assertTrue(AppRun.server().markOrderPaid(newOrder(before)));
        assertTrue(AppRun.await(screen::isFinishing, 20000));
    }

    /** The screen `from` started last, as the user then sees it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && manager.getActiveNetworkInfo() != null) {
            network = manager.getActiveNetworkInfo();
        }
        Shadows.shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    /** Points the app's client at a closed port (requests fail: code 999), or back at the server. */
    static void serverReachable(boolean yes) throws IOException {
        if (yes) {
            AppConfig.baseUrl = BASE_URL;
        } else {
            try (ServerSocket socket = new ServerSocket(0)) {
                AppConfig.baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            }
        }
        ApiClient.retrofit = null;
    }

    /** Alipay answers the next payment "paid" (the order is still paid only by the server's markOrderPaid). */
    static void alipayAnswersPaid() {
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
    }

    /** Waits for the server to hold a new order, without running the app's main thread (its reply waits). */
    static String newOrder(String before) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            String id = AppRun.server().lastOrderId();
            if (id != null && !id.equals(before)) {
                return id;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no new order");
    }

    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }
}
