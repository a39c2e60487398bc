/*
 * Runs three tests of the audio tools, each opened from Tools as a new user. The first converts an
 * owned recording to WAV through the format dialog of the My files tab. The second works on files
 * in phone storage: choosing a file's own format is refused with a toast, and a file holding text
 * instead of audio ends in a failure toast without opening a screen. The third shows that a modify
 * by a non-VIP is answered with an upsell that opens OpenVipActivity. It also checks that after
 * becoming VIP the same modify yields a work whose rate, channels, bit rate and length are read
 * back with probe and seconds.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.activity.AudioJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.dialog.FormatDialogFragment;
import com.yz.android.wzx.mvvm.view.dialog.ModifyDialogFragment;
import com.yz.android.wzx.mvvm.view.fragment.FileAudioFragment;
import com.yz.android.wzx.mvvm.view.fragment.LocalAudioFragment;

import app.ui.dialog.ImageActionDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tools → 音频格式转换 / 音频修改, on a file of My files or on the phone. */
@RunWith(RobolectricTestRunner.class)
public class AudioEditActivityTest {

    @Test
    public void aRecordingOfMyFilesIsConvertedToWav() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        ownedWork("会议-j15", speech(storage("j15/meeting-j15.mp3"), "the meeting starts at nine"));

        FileAudioFragment files = tool(main, R.id.ll_audio_format, AudioEditActivity.class).fileFragment;
        // a user can't: the list hides each row's button (README, known limits)
        tapInRow(files.mRecyclerView, awaitRow(files.audioEditAdapter, "会议-j15"), R.id.tv_option);
        FormatDialogFragment formats = (FormatDialogFragment) files.getChildFragmentManager()
                .findFragmentByTag("FormatDialogFragment");
        // The format rows are strings, so the row's position is the index of its label.
        tapRow(formats.mRecyclerView, formats.adapter.getData().indexOf("WAV"));

        AudioResponse work = openedFilesTab(main, "格式转换-");
        assertTrue(work.getAudiolocalurl().endsWith(".wav"));
        assertEquals("wav", probe(work.getAudiolocalurl(), "format_name"));
        // The length is only checked to within one second of two, since it depends on the
        // synthesized speech.
        assertEquals(2, work.getAudiosc(), 1);
    }

    @Test
    public void phoneAudioConversionSkipsItsOwnFormatAndReportsAnUnreadableFile() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        speech(storage("j15phone/song-j15.mp3"), "la la la");
        // A file with an .mp3 name but text content drives the failure path.
        Files.write(storage("j15phone/damaged-j15.mp3").toPath(), "not audio".getBytes());

        LocalAudioFragment phone = tool(main, R.id.ll_audio_format, AudioEditActivity.class).localFragment;
        // a user can't: the list hides each row's button (README, known limits)
        tapInRow(phone.mRecyclerView, awaitRow(phone.audioAdapter, "song-j15"), R.id.tv_option);
        pick(phone, "MP3");
        assertEquals("当前已是mp3格式，无需进行转换", ShadowToast.getTextOfLatestToast());

        // a user can't: the list hides each row's button (README, known limits)
        tapInRow(phone.mRecyclerView, row(phone.audioAdapter.getData(), "damaged-j15"), R.id.tv_option);
        pick(phone, "AAC");
        assertTrue(AppRun.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("音频处理失败"), 30000));
        // No result screen is started after the failure.
        assertNull(nextIntent());
    }

    @Test
    public void onlyAVipModifiesAPhoneFileWhoseNewRateAndChannelsReachMyFiles() throws Exception {
        realMediaLengths();
        ActivityController<MainActivity> main = launchAsNewUser();
        // The source is kept so that its measured length can be compared with the modified work's.
        File talk = speech(storage("j16/talk-j16.mp3"), "please make this louder");
        Files.write(storage("j16/damaged-j16.mp3").toPath(), "not audio".getBytes());
        AudioEditActivity edit = tool(main, R.id.ll_audio_modify, AudioEditActivity.class);
        LocalAudioFragment phone = edit.localFragment;

        ModifyDialogFragment modify = modify(phone, "talk-j16");
        ImageActionDialog upsell = (ImageActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        // Tapping the upsell's action opens the VIP screen instead of modifying.
        tap(upsell.actionText);
        Intent vip = nextIntent();
        assertEquals(OpenVipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("audioModify", pageSource(vip));
        // The dialog left open by the refused attempt is dismissed before the retry.
        modify.dismiss();

        becomeVip(main);
        modify(phone, "talk-j16");
        AudioResponse work = openedFilesTab(main, "音频修改-");
        assertEquals("44100", probe(work.getAudiolocalurl(), "sample_rate"));
        assertEquals("2", probe(work.getAudiolocalurl(), "channels"));
        assertEquals("64000", probe(work.getAudiolocalurl(), "bit_rate"));
        // Changing rate, channels and bit rate must not change the length by more than 0.2 s.
        assertEquals(seconds(talk.getPath()), seconds(work.getAudiolocalurl()), 0.2);

        // Even for a VIP, modifying the unreadable file ends in the failure toast.
        modify(phone, "damaged-j16");
        assertTrue(AppRun.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("音频处理失败"), 30000));
    }

    /**
     * Picks a format by its label in the format dialog that the row's option button opened on the
     * phone tab.
     */
    private static void pick(LocalAudioFragment phone, String format) {
        FormatDialogFragment formats = (FormatDialogFragment) phone.getChildFragmentManager()
                .findFragmentByTag("FormatDialogFragment");
        tapRow(formats.mRecyclerView, formats.adapter.getData().indexOf(format));
    }

    /** The row's 修改 dialog: 44100 Hz, 64 kb/s, stereo, confirmed. */
    private static ModifyDialogFragment modify(LocalAudioFragment phone, String name) {
        // a user can't: the list hides each row's button (README, known limits)
        tapInRow(phone.mRecyclerView, awaitRow(phone.audioAdapter, name), R.id.rl_top);
        ModifyDialogFragment modify = (ModifyDialogFragment) phone.getChildFragmentManager()
                .findFragmentByTag("ModifyDialogFragment");
        SeekBar rate = modify.seekBar1;
        // Setting progress from code does not call onStopTrackingTouch, which Android calls only
        // when a user's drag ends, so that callback is invoked directly after each setProgress.
        rate.setProgress(5);
        Shadows.shadowOf(rate).getOnSeekBarChangeListener().onStopTrackingTouch(rate);
        SeekBar bits = modify.seekBar2;
        bits.setProgress(1);
        Shadows.shadowOf(bits).getOnSeekBarChangeListener().onStopTrackingTouch(bits);
        modify.mRadioGroup.check(R.id.rb_stereo);
        tap(modify.getView().findViewById(R.id.tv_ok));
        return modify;
    }
}
