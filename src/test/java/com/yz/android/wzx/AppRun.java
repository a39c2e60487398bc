package com.yz.android.wzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import app.config.AppConfig;
import app.util.ClickGuard;
import app.util.NetworkUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.CloudResponse;
import com.yz.android.wzx.mvvm.model.LocalMusicBean;
import com.yz.android.wzx.mvvm.model.SecondFileBean;
import com.yz.android.wzx.mvvm.view.activity.MainActivity;
import com.yz.android.wzx.mvvm.view.activity.SplashActivity;
import com.yz.android.wzx.pay.PayListenerRegistry;
import com.zlw.main.recorderlib.RecordManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Starts the app as a user does, under Robolectric and against the stand-in server of stubs/server: the launcher
 * activity of the manifest through the real BaseApplication, the user accepts the agreement and allows the
 * permissions, Splash waits its delay and opens Main. Then what the tests do as the user (taps, the next screen,
 * toasts) and as the test setup (a new user, network and server off, sounds made with ffmpeg). Shared by the tests
 * and by {@link AppStart}.
 */
public final class AppRun {

    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    private static final String BASE_URL = AppConfig.baseUrl;
    private static final Set<Pending<?>> REQUESTS = ConcurrentHashMap.newKeySet();
    private static NetworkInfo network;

    private AppRun() {
    }

    /** The stand-in server at the port of the system property server.port (the app's app.baseUrl points there). */
    public static StandInServer server() throws IOException {
        return StandInServer.start(Integer.getInteger("server.port", 8765));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user's answer to the permission prompts. */
    public static void allowPermissions() {
        Shadows.shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    /**
     * Launcher activity → agreement accepted (on a first launch) → Main with its first tab, on a phone that has a
     * device id (ANDROID_ID), as phones do. What earlier tests of this JVM left in static state and a new app process
     * would not have is cleared first.
     */
    public static ActivityController<MainActivity> launch() throws IOException {
        trackRequests();
        releaseClicks();
        ClickGuard.lastClickTime = 0;
        RecordManager.getInstance().stop();
        PayListenerRegistry.listeners.clear();
        Shadows.shadowOf(app()).clearNextStartedActivities();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5a6b7");
        server();
        allowPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        idle();
        DialogFragment agreement = (DialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag("AgreementDialogFragment");
        if (agreement != null) {
            agreement.getDialog().findViewById(R.id.tv_sure).performClick();
        }
        awaitSplash();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return main;
    }

    /** The permission check answers from a background task, and two seconds after it the splash opens Main. */
    public static void awaitSplash() {
        assertTrue("the splash opened Main", await(() -> {
            idleFor(100);
            return Shadows.shadowOf(app()).peekNextStartedActivity() != null;
        }, 30000));
    }

    /** A new phone user signed in on the server (as one-key login does), then the app started: no VIP, no balance. */
    public static ActivityController<MainActivity> launchAsNewUser() throws IOException {
        signInNewUser();
        ActivityController<MainActivity> main = launch();
        assertTrue("signed in", await(() -> NetworkUtils.isLoggedIn(app()), 10000));
        return main;
    }

    /** Signs a new phone user in on the server (as one-key login does): no VIP, no balance, one coupon. */
    public static void signInNewUser() throws IOException {
        post("v2base/user/userlogin", "token", "onekey:" + newPhone());
    }

    /** A phone number no test used before. */
    public static String newPhone() {
        return "15" + String.format("%09d", System.nanoTime() / 1000 % 1000000000L);
    }

    /** A name no earlier test used. */
    public static String unique(String prefix) {
        return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** Posts a form to the server (as another device or the user's other screens would); the reply's text. */
    public static String post(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server().baseUrl() + path)
                .post(body.build()).build()).execute()) {
            String text = response.body().string();
            assertTrue(text, text.contains("\"rc\":0"));
            return text;
        }
    }

    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while the app's background work (network, ffmpeg, speech) goes on, until done. */
    public static boolean await(BooleanSupplier done, long timeoutMillis) {
        return run(done, timeoutMillis, false);
    }

    /**
     * As await, with the main looper's clock kept in step with the real one, so the screens' timers tick while the
     * recorder and speech stand-ins listen in real time. Meanwhile frames are drawn as the clock reaches them: by
     * default Robolectric moves the clock on for every frame a view asks for, which would run it ahead.
     */
    public static boolean live(BooleanSupplier done, long timeoutMillis) {
        boolean framesPaused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        try {
            return run(done, timeoutMillis, true);
        } finally {
            ShadowChoreographer.setPaused(framesPaused);
            idleFor(ShadowChoreographer.getFrameDelay().toMillis());  // the frame asked for last
        }
    }

    private static boolean run(BooleanSupplier done, long timeoutMillis, boolean clockInStep) {
        long start = System.currentTimeMillis();
        long last = start;
        while (System.currentTimeMillis() - start < timeoutMillis) {
            long now = System.currentTimeMillis();
            if (clockInStep) {
                idleFor(now - last);
            } else {
                idle();
            }
            last = now;
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return done.getAsBoolean();
    }

    /**
     * Waits until every request the app has made (the observers of its screens and view models) has been answered
     * and the answers shown, so that a test acts on what the user sees and no older answer arrives afterwards.
     */
    public static void settle() {
        assertTrue("the app's requests answered", await(() -> {
            REQUESTS.removeIf(request -> request.ended || request.upstream != null && request.upstream.isDisposed());
            return REQUESTS.isEmpty();
        }, 30000));
    }

    /** From now on every observer of the app's own classes is tracked until its source ends or is disposed. */
    private static void trackRequests() {
        REQUESTS.clear();
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            String type = observer.getClass().getName();
            return type.startsWith("io.reactivex.") || type.startsWith("com.uber.") || type.startsWith("retrofit2.")
                    ? observer : new Pending<>(observer);
        });
    }

    private static final class Pending<T> implements Observer<T> {
        private final Observer<T> app;
        volatile Disposable upstream;
        volatile boolean ended;

        Pending(Observer<T> app) {
            this.app = app;
            REQUESTS.add(this);
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            app.onSubscribe(d);
        }

        @Override
        public void onNext(T value) {
            app.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            try {
                app.onError(e);
            } finally {
                ended = true;
            }
        }

        @Override
        public void onComplete() {
            try {
                app.onComplete();
            } finally {
                ended = true;
            }
        }
    }

    /** A tap on the view, and what it sets off on the main thread. */
    public static void tap(View view) {
        releaseClicks();
        // a check box toggles itself; other views do something only through a click listener
        assertTrue("nothing takes a tap on " + view, view.performClick() || view instanceof Checkable);
        idle();
    }

    /**
     * Butterknife drops a click until a re-enable it posted to the main thread has run; Robolectric drops the main
     * thread's queue after each test, so a test ending right after a click would leave every later click dropped.
     */
    private static void releaseClicks() {
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the shown view with this text in the dialog (e.g. its button 确定). */
    public static void tapText(Dialog dialog, String text) {
        View view = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + texts(dialog.getWindow().getDecorView()), view);
        tap(view);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item view the list shows at position, laid out if the list has not been laid out yet. */
    public static View rowView(RecyclerView list, int position) {
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("row " + position + " shown", holder);
        return holder.itemView;
    }

    public static void tapRow(RecyclerView list, int position) {
        tap(rowView(list, position));
    }

    /** A tap on the view viewId of the row at position. */
    public static void tapInRow(RecyclerView list, int position, int viewId) {
        tap(rowView(list, position).findViewById(viewId));
    }

    public static void longPressRow(RecyclerView list, int position) {
        longPress(rowView(list, position));
    }

    /** A finger put down on the view, held for the long-press time and lifted, as a user long-presses. */
    public static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout());
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** The position of the row (recording, folder, cloud file, file, music, import entry) named so, -1 if none. */
    public static int row(List<?> rows, String name) {
        for (int i = 0; i < rows.size(); i++) {
            Object o = rows.get(i);
            String rowName = o instanceof File ? ((File) o).getName()
                    : o instanceof AudioResponse ? ((AudioResponse) o).getWkname()
                    : o instanceof CloudResponse ? ((CloudResponse) o).getFilename()
                    : o instanceof SecondFileBean ? ((SecondFileBean) o).getFileName()
                    : o instanceof LocalMusicBean ? ((LocalMusicBean) o).getMusicName() : String.valueOf(o);
            if (name.equals(rowName)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until the list shows a row named so, and returns its position. */
    public static int awaitRow(BaseQuickAdapter<?, ?> adapter, String name) {
        assertTrue("row " + name, await(() -> row(adapter.getData(), name) >= 0, 30000));
        return row(adapter.getData(), name);
    }

    /** The intent of the next screen the app started, null if none. */
    public static Intent nextIntent() {
        return Shadows.shadowOf(app()).getNextStartedActivity();
    }

    /** The intent of the next screen the app started, checked to be of the class. */
    public static Intent started(Class<?> type) {
        Intent intent = nextIntent();
        assertTrue(type.getSimpleName() + " started: " + intent, intent != null && intent.getComponent() != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The next screen the app started, checked to be of the class, set up as the user then sees it. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        ActivityController<T> screen = Robolectric.buildActivity(type, started(type)).setup();
        settle();
        return screen;
    }

    /** Main → Tools tab → the tool's row: the screen it opens. */
    public static <T extends Activity> T tool(ActivityController<MainActivity> main, int row, Class<T> screen) {
        tap(main.get().findViewById(R.id.navigation_tools));
        tap(main.get().toolsFragment.getView().findViewById(row));
        return next(screen).get();
    }

    /** The newest shown dialog of the class, or null. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** Whether the toast has been shown, waiting for it. */
    public static boolean toasted(String text) {
        return await(() -> ShadowToast.showedToast(text), 30000);
    }

    /** The phone's network on or off, as the app's checks see it. */
    public static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && manager.getActiveNetworkInfo() != null) {
            network = manager.getActiveNetworkInfo();
        }
        Shadows.shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    /** The phone on Wi-Fi (the app converts imported audio before uploading only then). */
    public static void wifi() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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

    /** Runs ffmpeg with the arguments, writing out, failing the test if it does not succeed. */
    public static File ffmpeg(File out, String... args) throws IOException, InterruptedException {
        out.getParentFile().mkdirs();
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-loglevel", "error", "-y"));
        command.addAll(List.of(args));
        command.add(out.getPath());
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(log, 0, p.waitFor());
        return out;
    }

    /** Speech in flite's voice, 16 kHz mono, in the format of the file's extension. */
    public static File speech(File out, String text) throws IOException, InterruptedException {
        return ffmpeg(out, "-f", "lavfi", "-i", "flite=text='" + text + "'", "-ar", "16000", "-ac", "1");
    }

    /** A tone of the given length in seconds. */
    public static File tone(File out, int hz, int seconds) throws IOException, InterruptedException {
        return ffmpeg(out, "-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=" + seconds);
    }

    /** The texts of the shown text views of a screen, top to bottom. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
