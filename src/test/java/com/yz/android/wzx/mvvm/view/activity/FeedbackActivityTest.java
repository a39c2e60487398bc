/*
 * Drives the feedback, help, course and customer-service screens from the main screen's Mine tab
 * under Robolectric. Each screen is reached through the open helper, which reuses one launched
 * MainActivity for the whole test. The feedback tests fill the form and pick a picture by
 * replaying the photo picker's result. They then check the toast, that the page finishes, and what
 * the activity recorded. One test switches the server off to show that a failed submit keeps the
 * page, and restores reachability in a finally block.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Help, feedback and customer service, opened from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Application context, used both for the cache directory that holds the picked picture and for
     * the clipboard service.
     */
    private final Context context = AppRun.app();
    /**
     * Launched lazily by open and then reused, so a second open in the same test taps rows on the
     * same main screen. JUnit builds a fresh instance per test, so this starts null each time.
     */
    private MainActivity main;

    @Test
    public void feedbackWithAPictureUploadsItAndIsSubmitted() throws IOException {
        FeedbackActivity feedback = open(R.id.feedback, FeedbackActivity.class);
        // The test expects this tap to leave feedbackType at "2", which is checked at the end.
        AppRun.tap(feedback.tvException);
        // System.nanoTime makes the feedback text differ from run to run.
        feedback.etFeedbackContent.setText("打开后闪退-" + System.nanoTime());
        feedback.etContactWay.setText(AppRun.newPhone());

        // the add tile opens the picker; the user picks a picture
        int tile = feedback.mGridView.getChildCount() - 1;
        // The last grid child is treated as the add tile, and its index is passed as both position
        // and id.
        feedback.mGridView.performItemClick(feedback.mGridView.getChildAt(tile), tile, tile);
        PhotoPickActivity picker = AppRun.next(PhotoPickActivity.class).get();
        File picture = new File(context.getCacheDir(), "screen.png");
        // Only four bytes are written, because the assertions count selected and uploaded photos,
        // not image content.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // receiveResult needs the very intent the picker started for a result. It is answered with
        // RESULT_OK and a file Uri as data, as a gallery would answer.
        Intent ask = Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Idling lets the delivered result reach the feedback screen before the selected photos
        // are counted.
        AppRun.idle();
        assertEquals(1, feedback.selectedPhotos.size());

        AppRun.tap(feedback.findViewById(R.id.tv_submit));
        assertTrue(AppRun.toasted("反馈成功"));
        assertTrue(feedback.isFinishing());
        // One selected picture must give exactly one uploaded URL.
        assertEquals(1, feedback.uploadedUrls.size());
        assertEquals("2", feedback.feedbackType);
    }

    @Test
    public void incompleteFeedbackIsRefusedAndAFailedSubmitKeepsThePage() throws IOException {
        FeedbackActivity feedback = open(R.id.feedback, FeedbackActivity.class);
        // With everything empty, the content check fires first; the contact check only fires once
        // the content is filled in.
        AppRun.tap(feedback.findViewById(R.id.tv_submit));
        assertTrue(AppRun.toasted("请输入您的反馈内容"));
        feedback.etFeedbackContent.setText("建议增加导出格式");
        AppRun.tap(feedback.findViewById(R.id.tv_submit));
        assertTrue(AppRun.toasted("请留下您的联系方式"));
        // A contact that is not a phone number is still accepted, since the next tap gets as far
        // as the server.
        feedback.etContactWay.setText("wx-12345");
        AppRun.serverReachable(false);
        try {
            AppRun.tap(feedback.findViewById(R.id.tv_submit));
            // Waits up to 10000 for the view model's error data to carry code 999, the code this
            // test expects while the server is off.
            assertTrue(AppRun.await(() -> feedback.viewModel.errorData.getValue() != null
                    && feedback.viewModel.errorData.getValue().getErrorCode() == 999, 10000));
            // A failed submit must leave the page open with the text still filled in.
            assertFalse(feedback.isFinishing());
        } finally {
            // The finally block keeps a failed assertion from leaving the server unreachable for
            // the rest of the test.
            AppRun.serverReachable(true);
        }
        // The same filled form is resubmitted with the server back, and this time it succeeds.
        AppRun.tap(feedback.findViewById(R.id.tv_submit));
        assertTrue(AppRun.toasted("反馈成功"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void helpAndTheCoursesOpenTheirPagesAndServiceCopiesTheWeChatId() throws IOException {
        WebViewActivity help = open(R.id.help, WebViewActivity.class);
        assertEquals("http://docs.example/help.html", help.url);
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.title_text)).getText().toString());
        // The Mine tab row's own label must match the title shown on the help page.
        assertEquals("帮助中心", ((TextView) main.mineFragment.getView().findViewById(R.id.help)).getText().toString());
        // Only checks that CourseActivity starts. Because main is reused, open taps the Mine tab
        // again before tapping the row.
        open(R.id.course, CourseActivity.class);

        ServiceActivity service = open(R.id.service, ServiceActivity.class);
        AppRun.tap(service.findViewById(R.id.copy_weChat_id));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must equal the activity's wechatId field.
        assertEquals(service.wechatId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(AppRun.toasted("复制成功，正在打开微信"));
        // A single tap must produce both toasts: the copy confirmation and the message that the
        // app is not installed.
        assertTrue(AppRun.toasted("您还没有安装微信"));
    }

    /** Main → Mine → the row rowId → its screen. */
    private <T extends Activity> T open(int rowId, Class<T> type) throws IOException {
        // The first call in a test launches the main screen, and later calls reuse it.
        if (main == null) {
            main = AppRun.launch().get();
        }
        // The Mine tab is tapped on every call, because an earlier open may have left a different
        // tab selected.
        AppRun.tap(main.findViewById(R.id.navigation_mine));
        AppRun.tap(main.mineFragment.getView().findViewById(rowId));
        // next returns the controller of the activity the row started, which must be of type T.
        return AppRun.next(type).get();
    }
}
