/*
 * Robolectric tests for the speech-translate screen. The recorder.input system property names a
 * spoken wav file for the recording, and the @After method clears it so that no later test
 * inherits it. The first test records, stops, and checks that one history entry and one counted
 * use are added. It then deletes that entry through edit mode and a confirm dialog. The second
 * test starts with three uses counted, so the record button opens the VIP offer until the user
 * becomes VIP.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.activity.AudioJobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.greendao.entity.TranslateEntity;
import com.yz.android.wzx.mvvm.view.dialog.DeleteTransFragment;

import app.util.NetworkUtils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tools → 语音翻译: speak, get the text and its translation, keep it in the history; three free uses. */
@RunWith(RobolectricTestRunner.class)
public class AudioTranslateActivityTest {

    @After
    public void quiet() {
        System.clearProperty("recorder.input");
    }

    @Test
    public void spokenWordsAreTranslatedAndKeptInTheHistoryUntilDeleted() throws Exception {
        ActivityController<MainActivity> main = launchAsNewUser();
        File voice = speech(storage("voice/j13.wav"), "hello world good morning to you");
        System.setProperty("recorder.input", voice.getPath());
        AudioTranslateActivity translate = tool(main, R.id.ll_speech_translate, AudioTranslateActivity.class);
        // The history size at start is the baseline, so the checks hold whatever the list already
        // contains.
        int before = translate.translateAdapter.getData().size();

        tap(translate.ivStartTranslate);
        assertTrue(translate.recognizing);
        // Partial words must appear while recording, within 40 s. hold then waits 1.5 s, because
        // the screens drop a second tap made within a second.
        assertTrue("words while speaking", live(() -> translate.tvWords.length() > 0, 40000));
        hold(1500);
        tap(translate.ivStartTranslate);
        assertFalse(translate.recognizing);
        // The new entry appears at index 0 of the history, and both its source and its translation
        // must contain lowercase Latin letters.
        assertTrue("result kept", AppRun.await(() -> translate.translateAdapter.getData().size() == before + 1, 40000));
        TranslateEntity entry = (TranslateEntity) translate.translateAdapter.getData().get(0);
        assertTrue(entry.getFromWords().matches(".*[a-z]+.*"));
        assertTrue(entry.getToWords().matches(".*[a-z]+.*"));
        // One completed translation raises the stored user_times count from 0 to 1.
        assertEquals(1, NetworkUtils.getInt(translate, "user_times", 0));

        // The right title text enters edit mode; the first row is then selected, deleted, and
        // confirmed in DeleteTransFragment.
        tap(translate.findViewById(R.id.right_text));
        tapRow(translate.mRecyclerView, 0);
        tap(translate.tvDelete);
        DeleteTransFragment confirm = (DeleteTransFragment) translate.getSupportFragmentManager()
                .findFragmentByTag("DeleteTransFragment");
        tap(confirm.getView().findViewById(R.id.tv_delete));
        assertEquals(before, translate.translateAdapter.getData().size());
    }

    @Test
    public void afterThreeFreeUsesOnlyAVipCanTranslate() throws Exception {
        ActivityController<MainActivity> main = launchAsNewUser();
        // this user has translated three times before
        NetworkUtils.putInt(main.get(), "user_times", 3);
        AudioTranslateActivity translate = tool(main, R.id.ll_speech_translate, AudioTranslateActivity.class);
        tap(translate.ivStartTranslate);
        // With user_times at 3, the tap does not start recognition and instead starts
        // OpenVipActivity with page_source "translate".
        assertFalse(translate.recognizing);
        Intent vip = nextIntent();
        assertEquals(OpenVipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("translate", pageSource(vip));

        becomeVip(main);
        // 1100 ms keeps this tap more than a second after the previous one, so the screen does not
        // drop it.
        hold(1100);
        tap(translate.ivStartTranslate);
        assertTrue(translate.recognizing);
        assertNull(nextIntent());
        // Stops the recognition that the previous tap started.
        tap(translate.ivStartTranslate);
    }
}
