/*
 * A Robolectric test of the bills screen opened from the Mine tab. Twelve balance grants fill the
 * time bills, which load ten per page, while the cash list stays empty. It then checks that
 * refreshing with the server unreachable reports error 999 on both lists and keeps the loaded time
 * bills.
 */
package com.yz.android.wzx.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yz.android.wzx.AppRun;
import com.yz.android.wzx.R;
import com.yz.android.wzx.mvvm.view.fragment.BillCashFragment;
import com.yz.android.wzx.mvvm.view.fragment.BillGoldFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The bills screen (Mine → 消费账单): time bills page by page, cash bills, an unreachable server. */
@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {

    @Test
    public void timeBillsLoadPageByPageAndKeepTheirListWhenTheServerIsUnreachable() throws Exception {
        StandInServer server = AppRun.server();
        MainActivity main = BillingSupport.mineTabOfNewUser().get();
        for (int i = 1; i <= 12; i++) {
            // The grants are 60, 120, … 720 seconds; the newest, 720 s, shows as 00:12:00 at the
            // top of the list.
            server.giveBalance(60 * i);
        }
        AppRun.tap(main.mineFragment.getView().findViewById(R.id.bill));
        BillActivity bills = AppRun.next(BillActivity.class).get();
        BillGoldFragment time = (BillGoldFragment) bills.fragments.get(0);
        BillCashFragment cash = (BillCashFragment) bills.fragments.get(1);
        assertTrue(AppRun.texts(AppRun.content(bills)).containsAll(Arrays.asList("消费账单", "时长账单", "现金账单")));
        // Waits for the first page of 10 time bills and for the cash list's loading flag to be
        // set, so that both initial loads have reported.
        assertTrue(AppRun.await(() -> time.adapter.getData().size() == 10 && cash.viewModel.isLoading.getValue() != null, 10000));
        assertTrue(cash.adapter.getData().isEmpty() && cash.emptyView.isShown());
        AppRun.idle();
        assertTrue(AppRun.texts(time.mRecyclerView).contains("00:12:00"));  // newest first

        time.onLoadMore(time.mSmartRefresh);
        assertTrue(AppRun.await(() -> time.adapter.getData().size() == 12, 10000));
        // A third page has nothing left: the toast appears and the count stays at 12.
        time.onLoadMore(time.mSmartRefresh);
        assertTrue(AppRun.toasted("没有更多数据了"));
        assertEquals(12, time.adapter.getData().size());

        AppRun.serverReachable(false);
        // try/finally restores reachability even if an assertion fails, so later tests see a
        // working server.
        try {
            time.onRefresh(time.mSmartRefresh);
            cash.onRefresh(cash.mSmartRefresh);
            assertTrue(AppRun.await(() -> time.viewModel.errorData.getValue() != null && cash.viewModel.errorData.getValue() != null, 20000));
            assertEquals(999, time.viewModel.errorData.getValue().getErrorCode());
            assertEquals(999, cash.viewModel.errorData.getValue().getErrorCode());
            assertEquals(12, time.adapter.getData().size());
        } finally {
            AppRun.serverReachable(true);
        }
    }
}
