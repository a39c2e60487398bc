package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;

import app.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What only the recording, translation and audio-tool tests need: files on the device's storage, the media player
 * reporting their real length (measured with ffprobe), waits between taps, and the Files tab listing a tool's result.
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

    /** Waits as a user does between taps (the screens drop a second tap within a second). */
    static void hold(long millis) {
        AppRun.live(() -> false, millis);
    }

    /** The page_source the opened screen (VIP offer, recharge) was given. */
    static String pageSource(Intent intent) {
        Bundle bundle = intent.getBundleExtra("key_data");
        return bundle != null ? bundle.getString("page_source")
                : String.valueOf(((Map<?, ?>) intent.getSerializableExtra("key_data")).get("page_source"));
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
        AppRun.post("v2app/peiyin/work/crtrecordwork", "create_audio_request", "[{\"wkname\":\"" + name
                + "\",\"type\":\"0\",\"scene\":\"default\",\"audiosc\":" + (int) seconds(audio.getPath())
                + ",\"audiolocalurl\":\"" + audio.getPath() + "\"}]");
    }

    /**
     * The screen ended by opening Main on the Files tab: Main (singleTask) gets the intent, shows the Files tab,
     * and the tab lists the named work from the server. Returns that work.
     */
    static AudioResponse openedFilesTab(ActivityController<MainActivity> main, String namePart) {
        assertTrue("Main opened", AppRun.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null, 30000));
        Intent intent = AppRun.started(MainActivity.class);
        assertEquals(1, intent.getIntExtra("position", -1));
        main.newIntent(intent);
        main.pause().resume();
        return listed(main, namePart);
    }

    /** Back on Main, the user taps the Files tab, which lists the named work from the server. Returns that work. */
    static AudioResponse filesTab(ActivityController<MainActivity> main, String namePart) {
        main.pause().resume();
        AppRun.tap(main.get().findViewById(R.id.navigation_audio));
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
        AppRun.tap(main.get().findViewById(R.id.navigation_mine));
        assertTrue("VIP after refresh", AppRun.await(() -> NetworkUtils.isVip(RuntimeEnvironment.getApplication()), 20000));
    }
}
