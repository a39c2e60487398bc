/*
 * Exercises the VIP purchase page opened from the Mine tab under Robolectric. The server from
 * AppRun.server is used, and its lastOrderId before and after a tap shows whether an order was
 * made. The tests cover a cancelled then paid quarter, continuing a stopped recording after
 * paying, offline sign-in followed by the new-user coupon with and without it, a lifetime VIP
 * being refused, and an unreachable server failing every request with 999 without toasts. The
 * helpers open the page from the vip_layout row and sign in through one-key login.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import app.util.NetworkUtils;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.event.CouponStatusEvent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Buying VIP membership from the Mine tab, the new user's coupon, and the gates. */
@RunWith(RobolectricTestRunner.class)
public class OpenVipActivityTest {

    /**
     * Application context, used to read the account's VIP state and duration through NetworkUtils.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static OpenVipActivity openVip(ActivityController<MainActivity> main) {
        AppRun.tap(main.get().mineFragment.getView().findViewById(R.id.vip_layout));
        return AppRun.next(OpenVipActivity.class).get();
    }

    /** Offline, the buy button opens the login screen; the user signs in there (one-key, with the device's number). */
    private static void signInOffline(OpenVipActivity vip) {
        // The device number is set to the phone already stored for this user, so the one-key login
        // signs the same account in again.
        System.setProperty("auth.phone", NetworkUtils.getUserInfo(vip).getPhone());
        try {
            // The network is off only for the buy tap, which opens the login screen instead of
            // ordering; it is back before the login is used.
            AppRun.network(false);
            vip.findViewById(R.id.tv_confirm).performClick();
            AppRun.network(true);
            LoginActivity login = AppRun.next(LoginActivity.class).get();
            AppRun.tap(login.findViewById(R.id.checkbox));
            login.findViewById(R.id.login_one_key).performClick();
            // Waits up to 10000 for the login page to finish, which marks a completed sign-in.
            assertTrue(AppRun.await(login::isFinishing, 10000));
        } finally {
            // Cleared even if the sign-in times out, so auth.phone does not carry into later
            // tests.
            System.clearProperty("auth.phone");
        }
    }

    private static List<String> texts(View view) {
        return AppRun.texts(view);
    }

    @Test
    public void newUserBuysVipFromTheMineTab() throws Exception {
        StandInServer server = AppRun.server();
        ActivityController<MainActivity> main = BillingSupport.mineTabOfNewUser();
        View mine = main.get().mineFragment.getView();
        // Waiting for the not-yet-VIP text on the Mine tab means the account is loaded before the
        // page opens.
        assertTrue(AppRun.await(() -> texts(mine).contains("开通VIP尊享众多特权"), 10000));
        OpenVipActivity vip = openVip(main);
        assertTrue(AppRun.await(() -> texts(AppRun.content(vip)).contains("您还没有开通会员哦~"), 10000));
        // Four plans are expected in order, and the tap below picks index 1, the second.
        assertTrue(texts(vip.mRecyclerView).containsAll(Arrays.asList("月VIP", "季VIP", "年VIP", "终身VIP")));

        // the quarter; Alipay (the stand-in) answers "cancelled": the order stays unpaid and the screen says so
        AppRun.tapRow(vip.mRecyclerView, 1);
        // Comparing lastOrderId before and after the tap shows that a new order was made even
        // though the payment was cancelled.
        String before = server.lastOrderId();
        vip.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppRun.toasted("支付取消"));
        String cancelled = server.lastOrderId();
        assertFalse(cancelled.equals(before));
        // Querying the cancelled order reports it as still processing, and the account stays
        // non-VIP.
        vip.queryOrderStatus();
        assertTrue(AppRun.toasted("正在处理中,请稍后进入查看"));
        assertFalse(NetworkUtils.isVip(app));

        // paid
        BillingSupport.pay(vip, R.id.tv_confirm);
        assertTrue(AppRun.toasted("支付成功"));
        assertEquals("2", NetworkUtils.getUserRich(app).getViptype());
        assertEquals(216000, NetworkUtils.getAccountDuration(app));
        String viptime = NetworkUtils.getUserRich(app).getViptime();  // a quarter: 92 days from now
        Date until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(viptime);
        // The milliseconds until expiry are divided by 86400000 and rounded, so for example 91.6
        // days counts as 92.
        assertEquals(92, Math.round((until.getTime() - System.currentTimeMillis()) / 86400000.0));

        // Pausing and resuming the main screen must be enough for the Mine tab to show the new VIP
        // state.
        main.pause().resume();
        assertTrue(AppRun.await(() -> texts(mine).contains("已开通VIP会员"), 10000));
        // Only the first ten characters of viptime, the yyyy-MM-dd part, appear inside the expiry
        // label.
        assertTrue(texts(mine).toString(), texts(mine).containsAll(Arrays.asList("(" + viptime.substring(0, 10) + "到期)", "立即续费")));
    }

    @Test
    public void realtimeRecordingStoppedAtTheFreeMinuteGoesOnAfterBuyingVip() throws Exception {
        // The recording up to the free minute comes from BillingSupport; this test supplies only
        // the pay page and its buy button.
        RealTimeActivity realtime = BillingSupport.freeMinuteRecorded(BillingSupport.mineTabOfNewUser());
        BillingSupport.paidAndGoesOn(realtime, OpenVipActivity.class, R.id.tv_confirm);
    }

    @Test
    public void withoutNetworkTheUserSignsInAndIsOfferedTheCouponSentWithTheOrder() throws Exception {
        StandInServer server = AppRun.server();
        ActivityController<MainActivity> main = BillingSupport.mineTabOfNewUser();
        OpenVipActivity vip = openVip(main);
        AppRun.await(() -> texts(AppRun.content(vip)).contains("立即开通"), 10000);
        String before = server.lastOrderId();
        signInOffline(vip);
        // An unchanged order id shows that signing in offline placed no order.
        assertEquals(before, server.lastOrderId());
        View coupon = vip.findViewById(R.id.cl_coupon);
        assertTrue(AppRun.await(() -> coupon.isShown() && texts(coupon).contains("新用户开通会员立减10元"), 10000));
        // Read from the plan list, whose month price must already show the coupon applied.
        assertTrue(texts(vip.mRecyclerView).contains("20"));  // the month, 30 less the coupon's 10

        vip.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppRun.await(() -> vip.payViewModel.orderData.getValue() != null, 10000));
        // The trailing & keeps a total of 200 from matching, since "total_amount=200&" does not
        // contain "total_amount=20&".
        assertTrue(vip.payViewModel.orderData.getValue().getOrderstr4alipay().contains("total_amount=20&"));
        // Kept so this order can be marked paid after the full-price order has also been placed.
        String withCoupon = server.lastOrderId();

        // the user unticks the coupon: the order goes at the full price
        AppRun.tapInRow(vip.rvCoupon, 0, R.id.iv_select);
        // With the coupon unticked, the month price goes back to 30.
        assertTrue(texts(vip.mRecyclerView).contains("30"));
        vip.findViewById(R.id.tv_confirm).performClick();
        // orderData is already set from the first order, so this waits for it to carry the new
        // amount.
        assertTrue(AppRun.await(() -> vip.payViewModel.orderData.getValue().getOrderstr4alipay().contains("total_amount=30&"), 10000));

        // the order with the coupon is paid: the coupon is used up
        assertTrue(server.markOrderPaid(withCoupon));
        // An empty model list from the coupon query shows that paying the coupon order used the
        // coupon up.
        assertTrue(AppRun.post("v2base/business/qrycoupon").contains("\"model\":[]"));
    }

    @Test
    public void lifetimeVipCannotBuyAgain() throws Exception {
        StandInServer server = AppRun.server();
        ActivityController<MainActivity> main = BillingSupport.mineTabOfNewUser();
        OpenVipActivity vip = openVip(main);
        AppRun.await(() -> texts(AppRun.content(vip)).contains("立即开通"), 10000);

        // lifetime VIP bought elsewhere meanwhile: the server refuses the order and the screen shows why
        server.giveVip("4");
        String before = server.lastOrderId();
        vip.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppRun.toasted("您已是终身VIP会员"));
        // No new order id, so the refused purchase left no order on the server.
        assertEquals(before, server.lastOrderId());

        // signing in again tells the page the user is a lifetime VIP: it closes
        ShadowToast.reset();
        // The toast was reset just before, so the toast checked after this sign-in comes from the
        // closing page.
        signInOffline(vip);
        assertTrue(AppRun.await(vip::isFinishing, 10000));
        assertTrue(AppRun.toasted("您已是终身VIP会员"));

        // back on the Mine tab: no buy button, and the VIP row refuses
        main.pause().resume();
        View mine = main.get().mineFragment.getView();
        assertTrue(AppRun.await(() -> texts(mine).contains("(终身vip)"), 10000));
        // A lifetime VIP sees no buy button on the Mine tab.
        assertFalse(mine.findViewById(R.id.tv_buy).isShown());
        // Cleared so that nextIntent below sees only what the VIP row tap starts.
        Shadows.shadowOf(main.get()).clearNextStartedActivities();
        ShadowToast.reset();
        AppRun.tap(mine.findViewById(R.id.vip_layout));
        // The VIP row opens no page for a lifetime VIP; it only shows the toast.
        assertNull(AppRun.nextIntent());
        assertTrue(AppRun.toasted("您已是终身VIP会员"));
    }

    @Test
    public void unreachableServerLeavesTheVipPageUsableWithoutErrors() throws Exception {
        ActivityController<MainActivity> main = BillingSupport.mineTabOfNewUser();
        // The server is off before the page opens, so the page's opening requests fail as well.
        AppRun.serverReachable(false);
        // The toast count is taken first so the test can show that the failures showed no toast.
        int toasts = ShadowToast.shownToastCount();
        try {
            OpenVipActivity vip = openVip(main);
            assertTrue(AppRun.await(() -> vip.userViewModel.errorData.getValue() != null, 20000));
            assertEquals(999, vip.userViewModel.errorData.getValue().getErrorCode());
            vip.findViewById(R.id.tv_confirm).performClick();
            assertTrue(AppRun.await(() -> vip.payViewModel.errorData.getValue() != null, 20000));
            // Each view model (user, pay and, below, coupon) records its own 999 error.
            assertEquals(999, vip.payViewModel.errorData.getValue().getErrorCode());
            // a coupon's countdown ran out: the coupons are asked for again
            EventBus.getDefault().post(new CouponStatusEvent("timeout"));
            assertTrue(AppRun.await(() -> vip.couponViewModel.errorData.getValue() != null, 20000));
            assertEquals(999, vip.couponViewModel.errorData.getValue().getErrorCode());
            AppRun.idle();
            // After idling, the loading dialog must have been removed even though every request
            // failed.
            assertFalse(vip.loadingDialog.isAdded());
            assertEquals(toasts, ShadowToast.shownToastCount());
            // The page still shows its default state and the plan list after the failures.
            assertTrue(texts(AppRun.content(vip)).containsAll(Arrays.asList("您还没有开通会员哦~", "月VIP")));
        } finally {
            // The server is restored in finally so that a failing assertion does not leave it
            // unreachable.
            AppRun.serverReachable(true);
        }
    }
}
