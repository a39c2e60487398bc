/*
 * Robolectric tests for the background-music mix screen, opened from Tools by a recording's row in
 * AudioEditActivity's phone list. Music is picked on a BgMusicActivity that the test builds from
 * the started intent, and deliver then hands its result back to the mix screen. A non-VIP user's
 * preview and save show an upsell dialog, and after becoming VIP the mix's length is the voice
 * plus the lead-in and tail seconds the screen shows. The second test covers the online list with
 * the server unreachable, and a save that fails on a damaged recording.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.activity.AudioJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.fragment.LocalAudioFragment;
import com.yz.android.wzx.mvvm.view.fragment.MusicLineFragment;
import com.yz.android.wzx.mvvm.view.fragment.MusicLocalFragment;

import app.ui.dialog.ImageActionDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tools → 添加背景音 → a recording → 合成: background music of the server's list under it, previewed and saved (VIP only). */
@RunWith(RobolectricTestRunner.class)
public class CompoundActivityTest {

    @Test
    public void aVipPreviewsThenSavesARecordingWithBackgroundMusic() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        File voice = speech(storage("j19/voice-j19.wav"), "welcome to the show");
        CompoundActivity mix = open(main, "voice-j19");
        String track = pickOnlineMusic(mix);
        assertEquals(track, mix.tvAudioName.getText().toString());

        // For a non-VIP user, both preview and save show the upsell dialog, which is closed each
        // time. mixPath stays null, so nothing has been mixed.
        for (View action : new View[]{mix.tvAudition, mix.btnSave}) {
            tap(action);
            ImageActionDialog upsell = (ImageActionDialog) ShadowDialog.getLatestDialog();
            assertTrue(upsell.isShowing());
            tap(upsell.closeIcon);
        }
        assertNull(mix.mixPath);

        becomeVip(main);
        tap(mix.tvAudition);
        // The preview button reading "停止" means the mix was made and is playing; the wait allows
        // up to 60 s.
        assertTrue("preview plays", AppRun.await(() -> "停止".contentEquals(mix.tvAudition.getText()), 60000));
        // the music leads in and trails off for the seconds the screen shows
        int voiceSeconds = (int) Math.ceil(seconds(voice.getPath()));
        // For example, if the screen shows 2 and 3 and the voice measures 2.4 s, the expected mix
        // is 2 + 3 + 3 = 8 s, within 0.3 s.
        assertEquals(shownSeconds(mix) + voiceSeconds, seconds(mix.mixPath), 0.3);
        // Stops the preview.
        tap(mix.tvAudition);

        // Changes one of the shown seconds. shownSeconds is read again afterwards, so the expected
        // total follows what the screen now shows.
        tap(mix.tvAudioPlus);
        tap(mix.btnSave);
        AudioResponse work = openedFilesTab(main, "混音-");
        assertEquals(shownSeconds(mix) + voiceSeconds, work.getAudiosc());
        assertEquals(shownSeconds(mix) + voiceSeconds, seconds(work.getAudiolocalurl()), 0.3);
        // The saved mix must have two audio channels.
        assertEquals("2", probe(work.getAudiolocalurl(), "channels"));
    }

    @Test
    public void onlineMusicIsShownUnavailableWithoutTheServerAndAMixThatFailsIsReported() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        // Text bytes stand in as the recording to mix, and a 30 s tone is the local music.
        Files.write(storage("j19bad/damaged-j19.wav").toPath(), "not audio".getBytes());
        tone(storage("j19bad/soft-j19.wav"), 330, 30);
        CompoundActivity mix = open(main, "damaged-j19");

        // Only the music screen is built while the server is unreachable; its online list must
        // show the empty view with error 999.
        serverReachable(false);
        try {
            MusicLineFragment online = musicScreen(mix).get().lineFragment;
            assertTrue(AppRun.await(() -> online.llEmpty.getVisibility() == View.VISIBLE, 20000));
            assertEquals(999, online.viewModel.errorData.getValue().getErrorCode());
        } finally {
            serverReachable(true);
        }

        // Reachability is restored first, so the local pick and the VIP refresh talk to the server
        // normally.
        pickLocalMusic(mix, "soft-j19");
        becomeVip(main);
        tap(mix.btnSave);
        // Mixing the unreadable recording must end in a "音频处理失败" toast, and Main must not be
        // reopened.
        assertTrue(AppRun.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("音频处理失败"), 60000));
        assertNull(nextIntent());
    }

    /** The lead-in and tail seconds of music the screen shows. */
    private static int shownSeconds(CompoundActivity mix) {
        // Adds the two numbers shown on the screen; text that is not an integer would throw
        // NumberFormatException.
        return Integer.parseInt(mix.tvSecondAudio.getText().toString()) + Integer.parseInt(mix.tvSecondBg.getText().toString());
    }

    private static CompoundActivity open(ActivityController<MainActivity> main, String name) {
        LocalAudioFragment phone = tool(main, R.id.ll_add_background, AudioEditActivity.class).localFragment;
        // a user can't: the list hides each row's button (README, known limits)
        tapInRow(phone.mRecyclerView, awaitRow(phone.audioAdapter, name), R.id.rl_insert);
        return next(CompoundActivity.class).get();
    }

    /**
     * Taps the music row, checks that the started intent targets BgMusicActivity, and returns it.
     * The caller builds that screen itself and later delivers the result against the same intent.
     */
    private static Intent clickMusic(CompoundActivity mix) {
        tap(mix.llBgMusic);
        Intent request = nextIntent();
        assertEquals(BgMusicActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }

    private static ActivityController<BgMusicActivity> musicScreen(CompoundActivity mix) {
        ActivityController<BgMusicActivity> music = Robolectric.buildActivity(BgMusicActivity.class, clickMusic(mix)).setup();
        // Lets the new screen's startup work, such as its online list request, run before the
        // caller inspects it.
        AppRun.idle();
        return music;
    }

    /** 选择背景音乐 → the server's list (two categories) → its first track, downloaded; the choice comes back. Its name. */
    private static String pickOnlineMusic(CompoundActivity mix) throws Exception {
        Intent request = clickMusic(mix);
        BgMusicActivity music = Robolectric.buildActivity(BgMusicActivity.class, request).setup().get();
        MusicLineFragment online = music.lineFragment;
        // Waits for the online tracks, expects exactly two categories on the left, then taps the
        // first track.
        assertTrue(AppRun.await(() -> online.rightAdapter.getData().size() > 0, 20000));
        assertEquals(2, online.leftAdapter.getData().size());
        tapRow(online.mRvRight, 0);
        // The screen finishes once the track is downloaded; the file must measure more than 10 s.
        assertTrue("downloaded", AppRun.await(music::isFinishing, 20000));
        assertTrue(seconds(music.musicPath) > 10);
        deliver(mix, request, music);
        return music.musicName;
    }

    /** 选择背景音乐 → 本地音乐 → the named file; the choice comes back to the mix screen. */
    private static void pickLocalMusic(CompoundActivity mix, String name) {
        Intent request = clickMusic(mix);
        BgMusicActivity music = Robolectric.buildActivity(BgMusicActivity.class, request).setup().get();
        MusicLocalFragment local = music.localFragment;
        tapRow(local.mRecyclerView, awaitRow(local.adapter, name));
        // Choosing a local file finishes the music screen, which can take up to 30 s.
        assertTrue("chosen", AppRun.await(music::isFinishing, 30000));
        deliver(mix, request, music);
    }

    private static void deliver(CompoundActivity mix, Intent request, BgMusicActivity music) {
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(music).getResultCode());
        // Passes the music screen's OK result intent to the mix screen as the answer to the
        // original request, then idles so the mix screen handles it.
        Shadows.shadowOf(mix).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(music).getResultIntent());
        AppRun.idle();
    }
}
