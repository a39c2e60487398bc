package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Buying transcription time from the Mine tab, its gates and failures, and the bills it leaves. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static RechargeActivity openRecharge(ActivityController<MainActivity> main) {
        AppRun.tap(main.get().mineFragment.getView().findViewById(R.id.recharge));
        return AppRun.next(RechargeActivity.class).get();
    }

    @Test
    public void newUserBuysTranscriptionTimeFromTheMineTabAndSeesItInTheBills() throws Exception {
        StandInServer server = AppRun.server();
        RechargeActivity recharge = openRecharge(BillingSupport.mineTabOfNewUser());
        assertEquals("00:00:00", recharge.tvAccountDuration.getText().toString());
        assertEquals("¥10", recharge.tvTotalPrice.getText().toString());
        assertTrue(AppRun.texts(recharge.mRecyclerView).containsAll(Arrays.asList("1小时转写卡", "10小时转写卡", "30小时转写卡")));
        AppRun.tapRow(recharge.mRecyclerView, 1);
        assertEquals("¥88", recharge.tvTotalPrice.getText().toString());

        // Alipay (the stand-in) answers "cancelled"
        String before = server.lastOrderId();
        AppRun.tap(recharge.findViewById(R.id.tvSubmit));
        assertTrue(AppRun.toasted("支付取消"));
        String cancelled = server.lastOrderId();
        assertNotEquals(before, cancelled);

        // Alipay says paid: the screen asks the server, which has the order unpaid, and asks again until it is paid
        BillingSupport.alipayAnswersPaid();
        AppRun.tap(recharge.findViewById(R.id.tvSubmit));
        String paid = BillingSupport.newOrder(cancelled);
        assertTrue(AppRun.await(() -> recharge.rechargeViewModel.orderStatus.getValue() != null, 10000));
        assertEquals("0", recharge.rechargeViewModel.orderStatus.getValue().getStatus());
        assertTrue(server.markOrderPaid(paid));
        assertTrue(AppRun.await(recharge::isFinishing, 20000));
        assertTrue(AppRun.toasted("支付成功"));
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
        BillingSupport.paidAndGoesOn(realtime, RechargeActivity.class, R.id.tvSubmit);
    }

    @Test
    public void rechargeGatesAndFailures() throws Exception {
        StandInServer server = AppRun.server();
        RechargeActivity recharge = openRecharge(BillingSupport.mineTabOfNewUser());

        // no network: the login screen, no order
        String before = server.lastOrderId();
        AppRun.network(false);
        AppRun.tap(recharge.findViewById(R.id.tvSubmit));
        AppRun.network(true);
        AppRun.next(LoginActivity.class);
        assertEquals(before, server.lastOrderId());

        // WeChat is not installed: the payment fails and the order stays unpaid
        AppRun.tap(recharge.findViewById(R.id.clWeChat));
        AppRun.tap(recharge.findViewById(R.id.tvSubmit));
        assertTrue(AppRun.toasted("支付失败"));
        assertNotEquals(before, server.lastOrderId());
        assertEquals(0, NetworkUtils.getAccountDuration(app));

        // the server unreachable: no payment, no message, the loading dialog closed
        AppRun.serverReachable(false);
        int toasts = ShadowToast.shownToastCount();
        try {
            AppRun.tap(recharge.findViewById(R.id.tvSubmit));
            assertTrue(AppRun.await(() -> recharge.rechargeViewModel.errorData.getValue() != null, 20000));
            assertEquals(999, recharge.rechargeViewModel.errorData.getValue().getErrorCode());
            AppRun.idle();
            assertFalse(recharge.loadingDialog.isAdded());
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            AppRun.serverReachable(true);
        }

        // an order the server does not know: its reply is shown
        recharge.rechargeViewModel.queryOrder(recharge, "C0");
        assertTrue(AppRun.toasted("订单不存在"));

        // Alipay says paid but the server never has it: the screen gives up after ten queries
        AppRun.tap(recharge.findViewById(R.id.clAliPay));
        BillingSupport.alipayAnswersPaid();
        AppRun.tap(recharge.findViewById(R.id.tvSubmit));
        assertTrue(AppRun.toasted("服务器繁忙，请稍后重试"));
        assertEquals(10, recharge.pollCount);
        assertFalse(recharge.isFinishing());
    }
}
