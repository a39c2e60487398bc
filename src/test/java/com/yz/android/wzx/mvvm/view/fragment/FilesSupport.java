package com.yz.android.wzx.mvvm.view.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileUtils;
import app.util.NetworkUtils;
import app.viewmodel.AudioViewModel;
import app.viewmodel.AudioViewModel2;
import app.viewmodel.OrderViewModel;

import base.OssCredentialProvider;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;

import com.google.gson.Gson;
import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.event.UpdateOrdersEvent;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.model.CloudResponse;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;
import com.yz.android.wzx.mvvm.view.activity.MainActivity;
import com.yz.android.wzx.service.MediaService;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the tests of the user's recordings: a new user, a spoken recording, the Files tab and its rows. */
public final class FilesSupport {

    private FilesSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A name no earlier test used. */
    public static String unique(String prefix) {
        return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** Signs a new phone user in on the server (no balance, no VIP), then starts the app, which takes that user on. */
    public static MainActivity launchAsNewUser() throws IOException {
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        post("v2base/common/getsmscode", "phone", phone, "opsrc", "1");
        post("v2base/user/userlogin", "phone", phone, "smscode", AppRun.server().smsCode(phone), "isbind", "0");
        MainActivity main = AppRun.launch().get();
        assertTrue("signed in", AppRun.await(() -> NetworkUtils.isLoggedIn(app()), 10000));
        return main;
    }

    private static void post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(AppRun.server().baseUrl() + path).post(form.build()).build()).execute()) {
            assertTrue(response.body().string(), response.isSuccessful());
        }
    }

    /** Spoken English from ffmpeg's flite voice, as a WAV in the app's record folder. */
    public static String speech(String name, String text) throws Exception {
        new File(FileUtils.RECORD_DIR).mkdirs();
        String path = FileUtils.RECORD_DIR + name + ".wav";
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "flite=text='" + text + "'", "-ar", "16000", "-ac", "1", path).inheritIO().start();
        assertTrue("ffmpeg", ffmpeg.waitFor() == 0 && new File(path).isFile());
        return path;
    }

    /** The recording saved as a work of the user, the way the record screen saves it. */
    public static AudioResponse createWork(Activity owner, String name, String type, String path, int seconds) {
        AudioViewModel2 works = new AudioViewModel2();
        CreateAudioRequest request = new CreateAudioRequest(name, type, seconds, "", path, "", "", "", "default", "0", "");
        works.createAudio((LifecycleOwner) owner, new Gson().toJson(Collections.singletonList(request)));
        assertTrue("work created", AppRun.await(() -> works.createResult.getValue() != null, 10000));
        return works.createResult.getValue().get(0);
    }

    /** Main's bottom tab 文件. */
    public static AudioFragment filesTab(MainActivity main) {
        main.findViewById(R.id.navigation_audio).performClick();
        AppRun.idle();
        return main.audioFragment;
    }

    /** The user looks at the Mine tab and back, which refreshes the signed-in user (balance, VIP). */
    public static void refreshUser(MainActivity main, java.util.function.BooleanSupplier done) {
        main.findViewById(R.id.navigation_mine).performClick();
        assertTrue("user refreshed", AppRun.await(done, 10000));
        main.findViewById(R.id.navigation_audio).performClick();
        AppRun.idle();
    }

    /** The position of the row (recording, folder or cloud file) named name, -1 if none. */
    public static int row(List<?> data, String name) {
        for (int i = 0; i < data.size(); i++) {
            Object o = data.get(i);
            if (name.equals(o instanceof AudioResponse ? ((AudioResponse) o).getWkname() : ((CloudResponse) o).getFilename())) {
                return i;
            }
        }
        return -1;
    }

    /** The row's position once the Files tab shows it and has no reload pending (a reload empties its own copy). */
    public static int listed(AudioFragment files, String name) {
        assertTrue(name + " listed", AppRun.await(() -> row(files.audioList, name) >= 0
                && row(files.audioAdapter.getData(), name) >= 0, 10000));
        return row(files.audioAdapter.getData(), name);
    }

    public static AudioResponse item(List<?> data, String name) {
        int i = row(data, name);
        return i < 0 ? null : (AudioResponse) data.get(i);
    }

    /** Waits for the row's qrystatus, reloading the list as the push of a finished order does. */
    public static boolean awaitStatus(AudioFragment files, String name, String status) {
        return awaitStatus(() -> EventBus.getDefault().post(new UpdateOrdersEvent(true)), () -> files.audioAdapter.getData(),
                name, status);
    }

    public static boolean awaitStatus(Runnable reload, Supplier<List<?>> rows, String name, String status) {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            reload.run();
            if (AppRun.await(() -> item(rows.get(), name) != null && status.equals(item(rows.get(), name).getQrystatus()), 1500)) {
                return true;
            }
        }
        return false;
    }

    /** The work ordered with the balance, through the app's order view model (its audio not yet uploaded). */
    public static void order(Activity owner, AudioResponse work) {
        OrderViewModel orders = new OrderViewModel();
        orders.createOrder((LifecycleOwner) owner, "0", "0", "3", "", String.valueOf(work.getAudiosc()), work.getWkid(),
                work.getWkname(), "");
        assertTrue("ordered", AppRun.await(() -> orders.orderData.getValue() != null, 10000));
    }

    /** A spoken recording ordered, uploaded and sent to transcription through the app's view models. */
    public static void transcribed(MainActivity main, String name) throws Exception {
        String path = speech(name, "hello world this is a test of the recorder");
        AudioResponse work = createWork(main, name, "0", path, 3);
        AppRun.server().giveBalance(3);
        order(main, work);
        AudioViewModel upload = new AudioViewModel();
        upload.uploadAudio(path);
        assertTrue("uploaded", AppRun.await(() -> upload.audioUrl.getValue() != null, 30000));
        AudioViewModel2 works = new AudioViewModel2();
        works.transcribe(main, work.getWkid(), "", "1", upload.audioUrl.getValue(), "", "", "", "", "", "", "", "");
        assertTrue("sent", AppRun.await(() -> works.updateData.getValue() != null, 10000));
    }

    /** The phone on Wi-Fi (the app converts imported audio before uploading only then). */
    public static void wifi() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The file storage (OSS) out of reach; returns the client to put back. */
    public static OSS ossUnreachable() {
        OSS reachable = BaseApplication.ossClient;
        ClientConfiguration conf = new ClientConfiguration();
        conf.setMaxErrorRetry(0);
        conf.setIpWithHeader("127.0.0.1:9");
        BaseApplication.ossClient = new OSSClient(app(), "http://127.0.0.1:9/", new OssCredentialProvider(app()), conf);
        return reachable;
    }

    /** Whether the toast (or, latest, one starting with it) has been shown, waiting for it. */
    public static boolean toasted(String text) {
        return AppRun.await(() -> ShadowToast.showedToast(text) || (ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(text)), 30000);
    }

    /** Clicks the view id of the shown row at position (0: the row itself, -1: a long press on it). */
    public static void click(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertTrue("row " + position + " shown", holder != null);
        View view = id <= 0 ? holder.itemView : holder.itemView.findViewById(id);
        if (id < 0) {
            view.performLongClick();
        } else {
            assertTrue(view.performClick());
        }
        AppRun.idle();
    }

    /**
     * What the system gives the detail screen: its bind of MediaService reaches the service (Robolectric connects a
     * bind only to a service named to it), and the player knows the length of any audio (3 s).
     */
    public static void mediaService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent bind = new Intent(app(), MediaService.class);
        MediaService service = Robolectric.buildService(MediaService.class, bind).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app(), MediaService.class), service.onBind(bind));
    }

    /** Robolectric's player keeps no playback parameters (getPlaybackParams gives null); a device's player does. */
    @Implements(MediaPlayer.class)
    public static class PlayerWithSpeed extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /** A tap on the view (ButterKnife's clicks take the next tap only after the main looper has run). */
    public static void tap(View view) {
        assertTrue(view.performClick());
        AppRun.idle();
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

    /** The activity the screen started last, checked to be of the class. */
    public static Intent started(Activity from, Class<?> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue(type.getSimpleName() + " started: " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppRun.idle();
        return activity;
    }
}
