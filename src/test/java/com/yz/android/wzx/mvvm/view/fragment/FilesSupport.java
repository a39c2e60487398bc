package com.yz.android.wzx.mvvm.view.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import androidx.lifecycle.LifecycleOwner;

import app.util.FileUtils;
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
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;
import com.yz.android.wzx.mvvm.view.activity.MainActivity;
import com.yz.android.wzx.service.MediaService;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What only the tests of the user's recordings need: a spoken recording saved as a work, the Files tab, orders. */
public final class FilesSupport {

    private FilesSupport() {
    }

    /** Spoken English from ffmpeg's flite voice, as a WAV in the app's record folder; its path. */
    public static String recording(String name, String text) throws Exception {
        return AppRun.speech(new File(FileUtils.RECORD_DIR + name + ".wav"), text).getPath();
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
        AppRun.tap(main.findViewById(R.id.navigation_audio));
        return main.audioFragment;
    }

    /** The user looks at the Mine tab and back, which refreshes the signed-in user (balance, VIP). */
    public static void refreshUser(MainActivity main, java.util.function.BooleanSupplier done) {
        AppRun.tap(main.findViewById(R.id.navigation_mine));
        assertTrue("user refreshed", AppRun.await(done, 10000));
        AppRun.tap(main.findViewById(R.id.navigation_audio));
    }

    /** The row's position once the Files tab shows it and has no reload pending (a reload empties its own copy). */
    public static int listed(AudioFragment files, String name) {
        assertTrue(name + " listed", AppRun.await(() -> AppRun.row(files.audioList, name) >= 0
                && AppRun.row(files.audioAdapter.getData(), name) >= 0, 10000));
        return AppRun.row(files.audioAdapter.getData(), name);
    }

    public static AudioResponse item(List<?> data, String name) {
        int i = AppRun.row(data, name);
        return i < 0 ? null : (AudioResponse) data.get(i);
    }

    /** Waits for the row's qrystatus, reloading the list as the push of a finished order does. */
    public static boolean awaitStatus(AudioFragment files, String name, String status) {
        return awaitStatus(() -> EventBus.getDefault().post(new UpdateOrdersEvent(true)), () -> files.audioAdapter.getData(),
                name, status);
    }

    public static boolean awaitStatus(Runnable reload, Supplier<List<?>> rows, String name, String status) {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            AppRun.settle();  // one reload at a time: an older answer never lands after a newer one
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
        String path = recording(name, "hello world this is a test of the recorder");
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

    /** The file storage (OSS) out of reach; returns the client to put back. */
    public static OSS ossUnreachable() {
        OSS reachable = BaseApplication.ossClient;
        ClientConfiguration conf = new ClientConfiguration();
        conf.setMaxErrorRetry(0);
        conf.setIpWithHeader("127.0.0.1:9");
        BaseApplication.ossClient = new OSSClient(AppRun.app(), "http://127.0.0.1:9/", new OssCredentialProvider(AppRun.app()), conf);
        return reachable;
    }

    /**
     * What the system gives the detail screen: its bind of MediaService reaches the service (Robolectric connects a
     * bind only to a service named to it), and the player knows the length of any audio (3 s).
     */
    public static void mediaService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent bind = new Intent(AppRun.app(), MediaService.class);
        MediaService service = Robolectric.buildService(MediaService.class, bind).create().get();
        Shadows.shadowOf(AppRun.app()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(AppRun.app(), MediaService.class), service.onBind(bind));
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
}
