package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import app.util.NetworkUtils;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.view.fragment.BillCashFragment;
import com.yz.android.wzx.mvvm.view.fragment.BillGoldFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** J23: buying transcription time from the Mine tab, its gates and failures, and the bills it leaves. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static RechargeActivity openRecharge(ActivityController<MainActivity> main) {
        main.get().mineFragment.getView().findViewById(R.id.recharge).performClick();
        return BillingSupport.next(main.get(), RechargeActivity.class);
    }

    private static void tap(RechargeActivity recharge, int id) {
        recharge.findViewById(id).performClick();
        AppRun.idle();
    }

    @Test
    public void newUserBuysTranscriptionTimeFromTheMineTabAndSeesItInTheBills() throws Exception {
        StandInServer server = AppRun.server();
        RechargeActivity recharge = openRecharge(BillingSupport.mineTabOfNewUser());
        assertEquals("00:00:00", recharge.tvAccountDuration.getText().toString());
        assertEquals("¥10", recharge.tvTotalPrice.getText().toString());
        assertTrue(AppRun.texts(recharge.mRecyclerView).containsAll(Arrays.asList("1小时转写卡", "10小时转写卡", "30小时转写卡")));
        recharge.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("¥88", recharge.tvTotalPrice.getText().toString());

        // Alipay (the stand-in) answers "cancelled"
        String before = server.lastOrderId();
        tap(recharge, R.id.tvSubmit);
        assertTrue(AppRun.await(() -> BillingSupport.toasted("支付取消"), 10000));
        String cancelled = server.lastOrderId();
        assertNotEquals(before, cancelled);

        // Alipay says paid: the screen asks the server, which has the order unpaid, and asks again until it is paid
        BillingSupport.alipayAnswersPaid();
        tap(recharge, R.id.tvSubmit);
        String paid = BillingSupport.newOrder(cancelled);
        assertTrue(AppRun.await(() -> recharge.rechargeViewModel.orderStatus.getValue() != null, 10000));
        assertEquals("0", recharge.rechargeViewModel.orderStatus.getValue().getStatus());
        assertTrue(server.markOrderPaid(paid));
        assertTrue(AppRun.await(recharge::isFinishing, 20000));
        assertTrue(BillingSupport.toasted("支付成功"));
        assertEquals("10:00:00", recharge.tvAccountDuration.getText().toString());
        assertEquals(36000, NetworkUtils.getAccountDuration(app));

        // the bills (no screen opens them): the time bought, and the paid order alone among the cash bills
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        BillGoldFragment time = (BillGoldFragment) bills.fragments.get(0);
        BillCashFragment cash = (BillCashFragment) bills.fragments.get(1);
        assertTrue(AppRun.await(() -> time.adapter.getData().size() == 1 && cash.adapter.getData().size() == 1, 10000));
        AppRun.idle();
        assertTrue(AppRun.texts(time.mRecyclerView).toString(), AppRun.texts(time.mRecyclerView).contains("购买转写卡")
                && AppRun.texts(time.mRecyclerView).contains("10:00:00"));
        assertTrue(AppRun.texts(cash.mRecyclerView).toString(), AppRun.texts(cash.mRecyclerView).contains("88"));
    }

    @Test
    public void vipsRealtimeRecordingStoppedAtTheFreeMinuteGoesOnAfterBuyingTime() throws Exception {
        ActivityController<MainActivity> main = BillingSupport.mineTabOfNewUser();
        AppRun.server().giveVip("1");  // a VIP without transcription time
        main.pause().resume();
        assertTrue(AppRun.await(() -> NetworkUtils.isVip(app), 10000));
        RealTimeActivity realtime = BillingSupport.freeMinuteRecorded(main);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(realtime).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), request.intent.getComponent().getClassName());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, request.intent).setup().get();
        BillingSupport.pay(recharge, R.id.tvSubmit);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(recharge).getResultCode());
        Shadows.shadowOf(realtime).receiveResult(request.intent, Activity.RESULT_OK, Shadows.shadowOf(recharge).getResultIntent());
        assertTrue(realtime.isRecording);
        BillingSupport.endRecording(realtime);
    }

    @Test
    public void rechargeGatesAndFailures() throws Exception {
        StandInServer server = AppRun.server();
        RechargeActivity recharge = openRecharge(BillingSupport.mineTabOfNewUser());

        // no network: the login screen, no order
        String before = server.lastOrderId();
        BillingSupport.network(false);
        tap(recharge, R.id.tvSubmit);
        BillingSupport.network(true);
        BillingSupport.next(recharge, LoginActivity.class);
        assertEquals(before, server.lastOrderId());

        // WeChat is not installed: the payment fails and the order stays unpaid
        tap(recharge, R.id.clWeChat);
        tap(recharge, R.id.tvSubmit);
        assertTrue(AppRun.await(() -> BillingSupport.toasted("支付失败"), 10000));
        assertNotEquals(before, server.lastOrderId());
        assertEquals(0, NetworkUtils.getAccountDuration(app));

        // the server unreachable: no payment, no message, the loading dialog closed
        BillingSupport.serverReachable(false);
        int toasts = ShadowToast.shownToastCount();
        try {
            tap(recharge, R.id.tvSubmit);
            assertTrue(AppRun.await(() -> recharge.rechargeViewModel.errorData.getValue() != null, 20000));
            assertEquals(999, recharge.rechargeViewModel.errorData.getValue().getErrorCode());
            AppRun.idle();
            assertFalse(recharge.loadingDialog.isAdded());
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            BillingSupport.serverReachable(true);
        }

        // an order the server does not know: its reply is shown
        recharge.rechargeViewModel.queryOrder(recharge, "C0");
        assertTrue(AppRun.await(() -> BillingSupport.toasted("订单不存在"), 10000));

        // Alipay says paid but the server never has it: the screen gives up after ten queries
        tap(recharge, R.id.clAliPay);
        BillingSupport.alipayAnswersPaid();
        tap(recharge, R.id.tvSubmit);
        assertTrue(AppRun.await(() -> BillingSupport.toasted("服务器繁忙，请稍后重试"), 30000));
        assertEquals(10, recharge.pollCount);
        assertFalse(recharge.isFinishing());
    }
}
