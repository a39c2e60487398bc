package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.ApiClient;

import app.config.AppConfig;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;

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

/** What the start, home and account tests (area A) share: tabs, the next screen, dialogs, network and server off. */
public final class AccountSupport {

    private static final String BASE_URL = AppConfig.baseUrl;
    private static NetworkInfo network;

    private AccountSupport() {
    }

    /** AppRun.launch() on a phone that has a device id (ANDROID_ID), as phones do. */
    public static ActivityController<MainActivity> start() throws IOException {
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5a6b7");
        resetClicks();
        return AppRun.launch();
    }

    /** A tap on the view, and what it sets off on the main thread. */
    public static void tap(View view) {
        resetClicks();
        view.performClick();
        AppRun.idle();
    }

    /**
     * Butterknife drops a click until a re-enable it posted to the main thread has run; Robolectric drops the main
     * thread's queue after each test, so a test ending right after a click would leave every later click dropped.
     */
    private static void resetClicks() {
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Main's tab of this bottom-bar item, as a tap on it shows it. */
    public static void tab(MainActivity main, int itemId) {
        tap(main.findViewById(itemId));
    }

    /** The next screen the app started (of this type), set up as the user then sees it. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent;
        do {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppRun.idle();
        return controller;
    }

    /** The intent of the next screen the app started. */
    public static Intent nextIntent() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the shown view with this text under root. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" in " + AppRun.texts(root), view);
        tap(view);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the title bar's right-hand text (e.g. 保存). */
    public static void titleAction(Activity activity) {
        tap(activity.findViewById(R.id.right_text));
    }

    public static boolean toasted(String text, long millis) {
        return AppRun.await(() -> ShadowToast.showedToast(text), millis);
    }

    /** The phone's network on or off, as the app's checks see it. */
    public static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && manager.getActiveNetworkInfo() != null) {
            network = manager.getActiveNetworkInfo();
        }
        Shadows.shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    /** Points the app's client at a closed port (requests fail: code 999), or back at the server. */
    public static void serverReachable(boolean yes) throws IOException {
        if (yes) {
            AppConfig.baseUrl = BASE_URL;
        } else {
            try (ServerSocket socket = new ServerSocket(0)) {
                AppConfig.baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            }
        }
        ApiClient.retrofit = null;
    }

    /** A phone number no test used before. */
    public static String newPhone() {
        return "15" + String.format("%09d", System.nanoTime() / 1000 % 1000000000L);
    }

    /** Posts a form to the server (as another device or the user's other screens would); the reply's text. */
    public static String post(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(AppRun.server().baseUrl() + path)
                .post(body.build()).build()).execute()) {
            String text = response.body().string();
            assertTrue(text, text.contains("\"rc\":0"));
            return text;
        }
    }
}
