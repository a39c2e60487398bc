package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import app.ui.dialog.ConfirmDialog;

import com.alipay.sdk.app.PayTask;
import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;

import java.io.IOException;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What only the billing tests (area D) need: the Mine tab of a new user, the free minute, a paid answer. */
final class BillingSupport {

    private BillingSupport() {
    }

    /** The app started as a new user sees it, on the Mine tab. */
    static ActivityController<MainActivity> mineTabOfNewUser() throws IOException {
        ActivityController<MainActivity> main = AppRun.launchAsNewUser();
        AppRun.tap(main.get().findViewById(R.id.navigation_mine));
        // the tab's refresh of the account is back: no reply older than the test's next changes lands later
        assertTrue(AppRun.await(() -> main.get().mineFragment.mineViewModel.isLoading.getValue() != null, 10000));
        return main;
    }

    /** A real-time recording from the Tools tab run to the end of the free minute (a user without balance). */
    static RealTimeActivity freeMinuteRecorded(ActivityController<MainActivity> main) {
        RealTimeActivity realtime = AppRun.tool(main, R.id.ll_realtime, RealTimeActivity.class);
        AppRun.tap(realtime.findViewById(R.id.iv_record));
        assertTrue(AppRun.await(() -> realtime.isRecording, 10000));
        AppRun.idleFor(61000);
        assertFalse(realtime.isRecording);
        return realtime;
    }

    /**
     * The pay screen the end of the free minute opened (of this type) is paid on; its result lets the recording go
     * on, which the user then ends.
     */
    static void paidAndGoesOn(RealTimeActivity realtime, Class<? extends Activity> type, int confirm) throws Exception {
        ShadowActivity.IntentForResult request = Shadows.shadowOf(realtime).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, request.intent).setup().get();
        pay(screen, confirm);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Shadows.shadowOf(realtime).receiveResult(request.intent, Activity.RESULT_OK, Shadows.shadowOf(screen).getResultIntent());
        assertTrue(realtime.isRecording);
        endRecording(realtime);
    }

    /** The user leaves the recording: back, then "结束录音" in the dialog (stops the recorder). */
    private static void endRecording(RealTimeActivity realtime) {
        realtime.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("结束录音", dialog.cancelButton.getText().toString());
        AppRun.tap(dialog.cancelButton);
        assertFalse(realtime.isRecording || realtime.isPaused);
    }

    /** Pays on a pay screen: Alipay says paid and the server has the order paid before the app asks. */
    static void pay(Activity screen, int confirm) throws Exception {
        alipayAnswersPaid();
        String before = AppRun.server().lastOrderId();
        screen.findViewById(confirm).performClick();
        assertTrue(AppRun.server().markOrderPaid(newOrder(before)));
        assertTrue(AppRun.await(screen::isFinishing, 20000));
    }

    /** Alipay answers the next payment "paid" (the order is still paid only by the server's markOrderPaid). */
    static void alipayAnswersPaid() {
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
    }

    /** Waits for the server to hold a new order, without running the app's main thread (its reply waits). */
    static String newOrder(String before) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            String id = AppRun.server().lastOrderId();
            if (id != null && !id.equals(before)) {
                return id;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no new order");
    }
}
