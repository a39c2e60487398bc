/*
 * Exercises Main's Files tab end to end against the app's server. Each test signs in a new user
 * with launchAsNewUser and creates works from spoken WAV recordings through FilesSupport. It then
 * acts on the rows as a user would, with tapInRow, tapRow and the dialogs that AppRun finds. Names
 * come from unique(), so a lookup by name finds this test's row. Balance and VIP are granted on
 * the server, then pulled into the app by refreshUser before the gated actions are tried. rename()
 * wraps the long-press rename, and fragment() looks up child dialog fragments by tag.
 */
package com.yz.android.wzx.mvvm.view.fragment;

import static com.yz.android.wzx.AppRun.*;
import static com.yz.android.wzx.mvvm.view.fragment.FilesSupport.createWork;
import static com.yz.android.wzx.mvvm.view.fragment.FilesSupport.listed;
import static com.yz.android.wzx.mvvm.view.fragment.FilesSupport.recording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DualChoiceDialog;
import app.ui.dialog.ImageActionDialog;
import app.ui.dialog.NameInputDialog;
import app.ui.dialog.RenameFileDialog;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.viewmodel.AudioViewModel2;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.activity.CloudActivity;
import com.yz.android.wzx.mvvm.view.activity.FolderAudioActivity;
import com.yz.android.wzx.mvvm.view.activity.MainActivity;
import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;
import com.yz.android.wzx.mvvm.view.activity.PayAccomplishActivity;
import com.yz.android.wzx.mvvm.view.activity.RechargeActivity;
import com.yz.android.wzx.mvvm.view.activity.RttDetailActivity;
import com.yz.android.wzx.mvvm.view.activity.SearchActivity;
import com.yz.android.wzx.mvvm.view.activity.SearchCloudActivity;
import com.yz.android.wzx.mvvm.view.dialog.MoveDialogFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The Files tab (文件) of Main: ordering a transcription, managing, searching and backing up recordings. */
@RunWith(RobolectricTestRunner.class)
public class AudioFragmentTest {

    /** 转文字 on a spoken recording → balance gate → order → upload → server transcribes → transcript shown. */
    @Test
    public void transcriptionOrderedFromFilesTabEndsInTheTranscript() throws Exception {
        MainActivity main = launchAsNewUser().get();
        String name = unique("会议");
        // The last argument, 3, is the work's length in seconds as sent to the server.
        createWork(main, name, "0", recording(name, "hello world this is a test of the recorder"), 3);
        AudioFragment files = FilesSupport.filesTab(main);

        // no balance, no VIP: the app offers the membership instead of ordering
        tapInRow(files.mRecyclerView, listed(files, name), R.id.tv_status);
        // Without balance or VIP, the status button opens an image dialog, and its action button
        // starts OpenVipActivity.
        tap(dialog(ImageActionDialog.class).findViewById(R.id.tv_dialog_action));
        started(OpenVipActivity.class);

        // refreshUser waits until NetworkUtils reports exactly 60, so the second tap below sees
        // the new balance.
        AppRun.server().giveBalance(60);
        FilesSupport.refreshUser(main, () -> NetworkUtils.getBalance(app()) == 60);
        tapInRow(files.mRecyclerView, listed(files, name), R.id.tv_status);
        // The order is placed in the background, and the first started activity is the sign that
        // it went through.
        assertTrue("order placed", AppRun.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null, 10000));
        PayAccomplishActivity paid = next(PayAccomplishActivity.class).get();
        // "上传成功" together with a non-empty time estimate marks the end of the upload, which gets
        // up to 30 s.
        assertTrue("uploaded", AppRun.await(() -> "上传成功".equals(paid.tvUpdateTips.getText().toString())
                && paid.tvNeedTime.getText().length() > 0, 30000));

        // the push of the finished transcription reloads the list; the row then opens the transcript
        assertTrue("transcribed", FilesSupport.awaitStatus(files, name, "5"));
        tapRow(files.mRecyclerView, listed(files, name));
        // Must run before the detail screen starts, so that its bind to MediaService connects and
        // the player reports a 3 s length.
        FilesSupport.mediaService();
        RttDetailActivity rtt = next(RttDetailActivity.class).get();
        // Waits up to 20 s for both the timed lines and the full text.
        assertTrue("transcript shown", AppRun.await(() -> !rtt.lrcView.entries.isEmpty()
                && rtt.textContent != null && !rtt.textContent.isEmpty(), 20000));
        assertEquals(View.VISIBLE, rtt.llRttWords.getVisibility());
        // The first timed line's text must appear in the full transcript, which ties both views to
        // the same result.
        assertTrue(rtt.textContent, rtt.textContent.contains(rtt.lrcView.entries.get(0).text));
    }

    /** The gates of 转文字: a member without time is sent to buy time; an order the balance cannot pay is refused by the server. */
    @Test
    public void transcriptionOrderIsRefusedWithoutEnoughTime() throws Exception {
        MainActivity main = launchAsNewUser().get();
        String name = unique("访谈");
        AudioResponse work = createWork(main, name, "0", recording(name, "good morning"), 3);
        AudioFragment files = FilesSupport.filesTab(main);
        // The user becomes a member while the balance stays at zero.
        AppRun.server().giveVip("1");
        FilesSupport.refreshUser(main, () -> NetworkUtils.isVip(app()));

        // A member without time is sent to RechargeActivity instead of to an order.
        tapInRow(files.mRecyclerView, listed(files, name), R.id.tv_status);
        started(RechargeActivity.class);

        // Calls the order view model directly with length "3", bypassing the app's gate, so the
        // refusal seen comes from the server.
        files.orderViewModel.createOrder(files, "0", "0", "3", "", "3", work.getWkid(), name, "");
        assertTrue(toasted("账户时长不足，请充值"));
        // Nothing starts after the refusal.
        assertNull(nextIntent());
    }

    /** New folder, rename, move into the folder, delete; a row deleted on another device is refused. */
    @Test
    public void recordingsAreRenamedMovedIntoAFolderAndDeleted() throws Exception {
        MainActivity main = launchAsNewUser().get();
        String name = unique("周会");
        String gone = unique("旧稿");
        String folder = unique("项目");
        String draft = unique("草稿");
        createWork(main, draft, "0", recording(draft, "six"), 1);
        createWork(main, name, "0", recording(name, "one two three"), 2);
        AudioResponse elsewhere = createWork(main, gone, "0", recording(gone, "four five"), 2);
        AudioFragment files = FilesSupport.filesTab(main);
        // Waits until this row is shown, so the list holds it before another device deletes it.
        listed(files, gone);

        // deleted on another device while this list still shows it
        AudioViewModel2 other = new AudioViewModel2();
        // A second view model posts status "0" for the work, as another device would, while the
        // Files tab keeps its old list.
        other.updateAudio(main, elsewhere.getWkid(), "", "0", "", "", "", "", "", "", "", "", "");
        assertTrue(AppRun.await(() -> other.updateData.getValue() != null, 10000));
        // The rename reaches the server, which answers "作品不存在".
        rename(files, gone, gone + "新");
        assertTrue(toasted("作品不存在"));
        tapRow(files.mRecyclerView, listed(files, gone));
        // Cleared so that the toast asserted next can only come from the detail screen.
        ShadowToast.reset();
        next(RttDetailActivity.class).get();
        assertTrue(toasted("作品不存在"));

        // tv_folder opens a name dialog, and the new folder shows as a row of item type 1.
        tap(files.getView().findViewById(R.id.tv_folder));
        NameInputDialog input = dialog(NameInputDialog.class);
        input.inputField.setText(folder);
        input.confirmButton.performClick();
        assertTrue(AppRun.await(() -> row(files.audioAdapter.getData(), folder) >= 0, 10000));
        assertEquals(1, FilesSupport.item(files.audioAdapter.getData(), folder).getItemType());

        rename(files, name, name + "改");
        assertTrue(AppRun.await(() -> row(files.audioAdapter.getData(), name + "改") >= 0, 10000));

        tapInRow(files.mRecyclerView, listed(files, name + "改"), R.id.iv_more);
        // The move entry of the more menu opens MoveDialogFragment, whose list holds the folders;
        // the new folder's row is tapped.
        tap(fragment(files, "MoreOpeFragment").getDialog().findViewById(R.id.ll_move));
        MoveDialogFragment move = (MoveDialogFragment) fragment(files, "MoveDialogFragment");
        tapRow(move.mRecyclerView, row(move.moveAdapter.getData(), folder));
        // The work must leave the top level while the folder row stays.
        assertTrue("moved out of the top level", AppRun.await(() -> row(files.audioAdapter.getData(), folder) >= 0
                && row(files.audioAdapter.getData(), name + "改") < 0, 10000));
        tapRow(files.mRecyclerView, listed(files, folder));
        FolderAudioActivity inFolder = next(FolderAudioActivity.class).get();
        assertTrue("in the folder", AppRun.await(() -> row(inFolder.audioAdapter.getData(), name + "改") >= 0, 10000));

        tapInRow(files.mRecyclerView, listed(files, draft), R.id.iv_more);
        tap(fragment(files, "MoreOpeFragment").getDialog().findViewById(R.id.ll_delete));
        // Clicks whichever of the confirm and cancel buttons reads "删除".
        ConfirmDialog confirm = dialog(ConfirmDialog.class);
        ("删除".equals(confirm.confirmButton.getText().toString()) ? confirm.confirmButton : confirm.cancelButton).performClick();
        // size > 0 keeps an empty list, caught mid-reload, from passing the check that the row is
        // gone.
        assertTrue("deleted", AppRun.await(() -> files.audioAdapter.getData().size() > 0
                && row(files.audioAdapter.getData(), draft) < 0, 10000));
    }

    /** The search screen of the Files tab finds recordings by part of their name and opens them. */
    @Test
    public void searchFindsRecordingsByPartOfTheirName() throws Exception {
        MainActivity main = launchAsNewUser().get();
        String tag = unique("检索");
        String name = tag + "周报";
        createWork(main, name, "0", recording(name, "weekly report"), 2);
        AudioFragment files = FilesSupport.filesTab(main);
        tap(files.getView().findViewById(R.id.tv_search));
        SearchActivity search = next(SearchActivity.class).get();

        // An empty query is refused with a toast before any request is sent.
        tap(search.findViewById(R.id.tv_search));
        assertTrue(toasted("请输入文件名"));
        search.etAudio.setText(unique("无此"));
        tap(search.findViewById(R.id.tv_search));
        // settle lets the empty search finish before the texts of the rows are read.
        AppRun.settle();
        assertTrue(AppRun.texts(search.mRecyclerView).contains("未搜索到结果"));
        search.etAudio.setText(tag);
        tap(search.findViewById(R.id.tv_search));
        // The tag starts only this name, so exactly one row is expected, at position 0.
        assertTrue(AppRun.await(() -> search.audioAdapter.getData().size() == 1 && row(search.audioAdapter.getData(), name) == 0, 10000));

        tapRow(search.mRecyclerView, 0);
        // The detail screen receives the work's name under "work_name".
        assertEquals(name, started(RttDetailActivity.class).getStringExtra("work_name"));
    }

    /** The cloud drive needs VIP; a backup is then listed, downloaded, found by search and deleted. */
    @Test
    public void recordingBackedUpToTheCloudIsListedSearchedDownloadedAndDeleted() throws Exception {
        MainActivity main = launchAsNewUser().get();
        String name = unique("备份");
        AudioResponse work = createWork(main, name, "0", recording(name, "keep this safe"), 2);
        AudioFragment files = FilesSupport.filesTab(main);
        // Without VIP, the cloud icon opens an image dialog, and closing it starts nothing.
        tap(files.getView().findViewById(R.id.iv_cloud));
        tap(dialog(ImageActionDialog.class).findViewById(R.id.iv_dialog_close));
        assertNull(nextIntent());

        AppRun.server().giveVip("1");
        FilesSupport.refreshUser(main, () -> NetworkUtils.isVip(app()));
        tapInRow(files.mRecyclerView, listed(files, name), R.id.iv_more);
        // ll_cloud in the more menu backs the work up, which the toast confirms.
        tap(fragment(files, "MoreOpeFragment").getDialog().findViewById(R.id.ll_cloud));
        assertTrue(toasted("音频已添加到云端"));

        tap(files.getView().findViewById(R.id.iv_cloud));
        CloudActivity cloud = next(CloudActivity.class).get();
        assertTrue(AppRun.await(() -> row(cloud.cloudAdapter.getData(), name) >= 0, 10000));
        // Tapping the row's cl_cloud part downloads the file into CLOUD_DIR, and success shows a
        // dual-choice dialog.
        tapInRow(cloud.mRecyclerView, row(cloud.cloudAdapter.getData(), name), R.id.cl_cloud);
        assertTrue("downloaded", AppRun.await(() -> dialog(DualChoiceDialog.class) != null, 10000));
        assertEquals("文件下载成功", dialog(DualChoiceDialog.class).titleView.getText().toString());
        // More than 1000 bytes shows that the spoken WAV arrived, not an empty file.
        assertTrue(new File(FileUtils.CLOUD_DIR, name + ".wav").length() > 1000);

        tap(cloud.findViewById(R.id.tv_search));
        SearchCloudActivity search = next(SearchCloudActivity.class).get();
        search.etAudio.setText(name);
        tap(search.findViewById(R.id.tv_search));
        assertTrue("found", AppRun.await(() -> row(search.cloudAdapter.getData(), name) == 0, 10000));

        // right_text is tapped first, then the row, then tv_delete, which opens
        // DeleteAudioFragment. Its own tv_delete confirms.
        tap(cloud.findViewById(R.id.right_text));
        tapRow(cloud.mRecyclerView, row(cloud.cloudAdapter.getData(), name));
        tap(cloud.findViewById(R.id.tv_delete));
        tap(((DialogFragment) cloud.getSupportFragmentManager().findFragmentByTag("DeleteAudioFragment")).getDialog()
                .findViewById(R.id.tv_delete));
        assertTrue(toasted("删除文件成功"));
        assertTrue(AppRun.await(() -> row(cloud.cloudAdapter.getData(), name) < 0, 10000));

        // the server refuses a backup without the file's address, and the Files tab says so
        files.cloudViewModel.addToCloud(files, work.getWkid(), name, "");
        assertTrue(toasted("文件地址为空"));
    }

    /** A long press on the row, 重命名 in its choices, the new name confirmed. */
    private static void rename(AudioFragment files, String name, String newName) {
        longPressRow(files.mRecyclerView, listed(files, name));
        // A long press must open only the choices dialog, not the row's screen.
        assertNull("the long press opens only its choices", nextIntent());
        dialog(ChoiceDialog.class).firstButton.performClick();
        RenameFileDialog rename = dialog(RenameFileDialog.class);
        rename.inputField.setText(newName);
        rename.confirmButton.performClick();
    }

    private static DialogFragment fragment(AudioFragment files, String tag) {
        // Idles first, so that a dialog fragment shown by the last tap is committed before the
        // lookup. The lookup gives null if no fragment carries the tag.
        AppRun.idle();
        return (DialogFragment) files.getChildFragmentManager().findFragmentByTag(tag);
    }
}
