package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.LocalMusicBean;
import com.yz.android.wzx.mvvm.model.SecondFileBean;

import api.ApiClient;
import app.config.AppConfig;
import app.util.ClickGuard;
import app.util.NetworkUtils;
import butterknife.internal.DebouncingOnClickListener;

import com.zlw.main.recorderlib.RecordManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the recording, translation and audio-tool tests share: sounds and videos made with ffmpeg on the device's
 * storage, the media player reporting their real length (measured with ffprobe), the clock running in step with the
 * real one while the recorder and speech stand-ins listen, moving through the screens, and the Files tab.
 */
final class AudioJobSupport {

    private AudioJobSupport() {
    }

    /** A file under the device's external storage (the folder the app's pickers and scans start from). */
    static File storage(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        return file;
    }

    /** Runs ffmpeg with the arguments, failing the test if it does not succeed. */
    static File ffmpeg(File out, String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-loglevel", "error", "-y"));
        command.addAll(List.of(args));
        command.add(out.getPath());
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(log, 0, p.waitFor());
        return out;
    }

    /** Speech in flite's voice, 16 kHz mono, in the format of the file's extension. */
    static File speech(File out, String text) throws IOException, InterruptedException {
        return ffmpeg(out, "-f", "lavfi", "-i", "flite=text='" + text + "'", "-ar", "16000", "-ac", "1");
    }

    /** A tone of the given length in seconds. */
    static File tone(File out, int hz, int seconds) throws IOException, InterruptedException {
        return ffmpeg(out, "-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=" + seconds);
    }

    /** What ffprobe reads of a media file: "duration", "format_name", "sample_rate" or "channels". */
    static String probe(String path, String entry) throws IOException, InterruptedException {
        String section = entry.equals("duration") || entry.equals("format_name") ? "format" : "stream";
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries",
                section + "=" + entry, "-of", "default=nw=1:nk=1", path).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        return p.waitFor() == 0 ? out : "";
    }

    static double seconds(String path) throws IOException, InterruptedException {
        String d = probe(path, "duration");
        return d.isEmpty() || d.equals("N/A") ? -1 : Double.parseDouble(d);
    }

    /**
     * The media player reports each file's real length, as a device's does; unreadable sources fail to open. The
     * app measures lengths with MediaPlayer (AppUtils.getAudioDuration) and plays previews with it.
     */
    static void realMediaLengths() {
        // a seek before a source is prepared is ignored (a device reports it only to an error listener, which the
        // screens do not set)
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
            shadow.setSeekDelay(-1);
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field field = DataSource.class.getDeclaredField("dataSource");
                field.setAccessible(true);
                double s = seconds((String) field.get(source));
                return s < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) (s * 1000), 0);
            } catch (ReflectiveOperationException | IOException | InterruptedException e) {
                return null;
            }
        });
    }

    /**
     * Runs the main looper with its clock kept in step with the real one, so the screens' timers tick while the
     * recorder and speech stand-ins listen in real time, until done or the timeout.
     */
    static boolean live(BooleanSupplier done, long timeoutMillis) {
        long start = System.currentTimeMillis();
        long last = start;
        while (System.currentTimeMillis() - start < timeoutMillis) {
            long now = System.currentTimeMillis();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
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
        return done.getAsBoolean();
    }

    /** Waits as a user does between taps (the screens drop a second tap within a second). */
    static void hold(long millis) {
        live(() -> false, millis);
    }

    /**
     * The app started by a new user signed in on the server (as one-key login does): no VIP, no balance, nothing
     * in My files yet.
     */
    static ActivityController<MainActivity> launchAsNewUser() throws IOException {
        String phone = "17" + String.format("%09d", System.nanoTime() / 1000 % 1000000000L);
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(AppRun.server().baseUrl() + "v2base/user/userlogin")
                .post(new FormBody.Builder().add("token", "onekey:" + phone).build()).build()).execute()) {
            assertTrue(response.body().string().contains("\"rc\":0"));
        }
        // a new start of the app: no tap before, and no recording left running by an earlier test
        ClickGuard.lastClickTime = 0;
        RecordManager.getInstance().stop();
        ActivityController<MainActivity> main = AppRun.launch();
        assertTrue(AppRun.await(() -> NetworkUtils.isLoggedIn(RuntimeEnvironment.getApplication()), 10000));
        return main;
    }

    /** The page_source the opened screen (VIP offer, recharge) was given. */
    static String pageSource(Intent intent) {
        Bundle bundle = intent.getBundleExtra("key_data");
        return bundle != null ? bundle.getString("page_source")
                : String.valueOf(((Map<?, ?>) intent.getSerializableExtra("key_data")).get("page_source"));
    }

    /** A click, then the main looper runs (the click debouncer is released on it). */
    static void click(View view) {
        assertNotNull(view);
        try {
            // a test that ended right after a click leaves ButterKnife's debouncer shut: a new app start opens it
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        AppRun.idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The item view the list shows at position, laid out if the list has not been laid out yet. */
    static View item(RecyclerView list, int position) {
        AppRun.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The position of the first row whose name (file, work, music, import entry) ends with the text, -1 if none. */
    static int row(List<?> rows, String nameEnd) {
        for (int i = 0; i < rows.size(); i++) {
            Object o = rows.get(i);
            String name = o instanceof File ? ((File) o).getName()
                    : o instanceof AudioResponse ? ((AudioResponse) o).getWkname()
                    : o instanceof SecondFileBean ? ((SecondFileBean) o).getFileName()
                    : o instanceof LocalMusicBean ? ((LocalMusicBean) o).getMusicName() : String.valueOf(o);
            if (name != null && name.endsWith(nameEnd)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until the list shows a row named so, and returns its position. */
    static int awaitRow(BaseQuickAdapter<?, ?> adapter, String nameEnd) {
        assertTrue("row " + nameEnd, AppRun.await(() -> row(adapter.getData(), nameEnd) >= 0, 30000));
        return row(adapter.getData(), nameEnd);
    }

    /** A finger put down at fromX (in the view), moved to toX and lifted. */
    static void drag(View view, float fromX, float toX) {
        if (view.getWidth() == 0) {
            AppRun.idleFor(100);
        }
        float y = view.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? fromX : toX, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        AppRun.idle();
    }

    /**
     * A recording the signed-in device already has in My files (made earlier on this phone): the work is on the
     * server with the path of its local file.
     */
    static void ownedWork(String name, File audio) throws IOException, InterruptedException {
        String works = "[{\"wkname\":\"" + name + "\",\"type\":\"0\",\"scene\":\"default\",\"audiosc\":"
                + (int) seconds(audio.getPath()) + ",\"audiolocalurl\":\"" + audio.getPath() + "\"}]";
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(AppRun.server().baseUrl() + "v2app/peiyin/work/crtrecordwork")
                .post(new FormBody.Builder().add("create_audio_request", works).build()).build()).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    static void clickItem(RecyclerView list, int position) {
        item(list, position).performClick();
        AppRun.idle();
    }

    static void clickInItem(RecyclerView list, int position, int viewId) {
        item(list, position).findViewById(viewId).performClick();
        AppRun.idle();
    }

    /** The activity the app started last, created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        AppRun.idle();
        return activity;
    }

    static Intent nextIntent() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Main → Tools tab → the tool's row: the screen it opens. */
    static <T extends Activity> T tool(ActivityController<MainActivity> main, int row, Class<T> screen) {
        click(main.get(), R.id.navigation_tools);
        click(main.get().toolsFragment.getView().findViewById(row));
        return next(screen);
    }

    /**
     * The screen ended by opening Main on the Files tab: Main (singleTask) gets the intent, shows the Files tab,
     * and the tab lists the named work from the server. Returns that work.
     */
    static AudioResponse openedFilesTab(ActivityController<MainActivity> main, String namePart) {
        assertTrue("Main opened", AppRun.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null, 30000));
        Intent intent = nextIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        main.newIntent(intent);
        main.pause().resume();
        return listed(main, namePart);
    }

    /** Back on Main, the user taps the Files tab, which lists the named work from the server. Returns that work. */
    static AudioResponse filesTab(ActivityController<MainActivity> main, String namePart) {
        main.pause().resume();
        click(main.get(), R.id.navigation_audio);
        return listed(main, namePart);
    }

    private static AudioResponse listed(ActivityController<MainActivity> main, String namePart) {
        AudioResponse[] found = new AudioResponse[1];
        assertTrue("Files tab lists " + namePart, AppRun.await(() -> {
            if (main.get().audioFragment == null || main.get().audioFragment.audioAdapter == null) {
                return false;
            }
            for (Object o : main.get().audioFragment.audioAdapter.getData()) {
                AudioResponse a = (AudioResponse) o;
                if (a.getWkname() != null && a.getWkname().contains(namePart)) {
                    found[0] = a;
                    return true;
                }
            }
            return false;
        }, 20000));
        assertTrue(main.get().audioFragment.isVisible());
        return found[0];
    }

    /** The server makes the signed-in user a VIP; the user opens the Mine tab, which refreshes the account. */
    static void becomeVip(ActivityController<MainActivity> main) throws IOException {
        AppRun.server().giveVip("1");
        click(main.get(), R.id.navigation_mine);
        assertTrue("VIP after refresh", AppRun.await(() -> NetworkUtils.isVip(RuntimeEnvironment.getApplication()), 20000));
    }

    /** Runs the action with the app's server address pointing at a port nothing listens on. */
    static void serverDown(Runnable action) {
        String base = AppConfig.baseUrl;
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            ApiClient.retrofit = null;
            action.run();
        } finally {
            AppConfig.baseUrl = base;
            ApiClient.retrofit = null;
        }
    }
}
