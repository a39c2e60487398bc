/*
 * Binds CouponResponse items into coupon rows with a description, a whole-number amount, a
 * selection mark and a countdown. Each row's countdown is a CouponTimer kept in countDownTimers
 * under its countdown TextView; it is replaced when the row is bound again, and cancelTimers stops
 * all of them at once. Expiry, whether found at bind time or reached when a timer finishes, is
 * announced by posting CouponStatusEvent("timeout") on the default EventBus.
 */
package com.yz.android.wzx.mvvm.view.adapter;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yz.android.wzx.R;
import com.yz.android.wzx.event.CouponStatusEvent;
import com.yz.android.wzx.mvvm.model.CouponResponse;

import app.common.view.helper.StringJoiner;
import app.util.CouponTimer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CouponAdapter extends BaseQuickAdapter {

    /**
     * Reference point in milliseconds for all countdowns; it must be set before binding, since
     * each remaining time is measured from it.
     */
    public long startTime;
    /**
     * Keyed by the recycled countdown view, so each view has at most one timer stored.
     */
    public Map<TextView, CountDownTimer> countDownTimers = new HashMap<>();

    public CouponAdapter() {
        super(R.layout.dialog_coupon_item);
    }

    /**
     * 取消倒计时
     */
    public void cancelTimers() {
        // Cancels every stored timer but leaves the entries in the map.
        if (countDownTimers == null) return;
        Set<Map.Entry<TextView, CountDownTimer>> entrySet = countDownTimers.entrySet();
        for (Map.Entry<TextView, CountDownTimer> entry : entrySet) {
            if (entry == null) {
                continue;
            }
            CountDownTimer timer = entry.getValue();
            timer.cancel();
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        CouponResponse couponResponse = (CouponResponse) item;
        //优惠表述
        helper.setText(R.id.tv_desc, couponResponse.getDesp());
        //金额
        double money = Double.parseDouble(couponResponse.getRmb());
        // The cast truncates the amount, so "12.9" shows 12; a non-numeric string makes
        // parseDouble throw.
        String textCoupon = StringJoiner.newBuilder("").append((int) money).append("").toString();
        helper.setText(R.id.tv_money, textCoupon);

        TextView tvHour = helper.getView(R.id.tv_hour);
        TextView tvMinute = helper.getView(R.id.tv_minute);
        TextView tvSecond = helper.getView(R.id.tv_second);
        //倒计时
        TextView tvTime = helper.getView(R.id.tv_countdown);

        // A recycled row still runs the timer of the coupon it showed before.
        CountDownTimer oldTimer = countDownTimers.remove(tvTime);
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        // getMint is scaled by 1000 to milliseconds; with 600 and startTime 20 s ago, the
        // remaining time is 600000 - 20000 = 580000 ms.
        long textStartTime = Long.parseLong(couponResponse.getMint()) * 1000;
        long remainTime = textStartTime - (System.currentTimeMillis() - startTime);

        // An already expired coupon posts the timeout event right away, and again each time its
        // row is bound.
        if (remainTime > 0) {
            // Ticks once a second and, when it finishes, posts the same timeout event as the
            // expired case.
            CouponTimer couponTimer = new CouponTimer(mContext, tvHour, tvMinute, tvSecond, tvTime,
                    remainTime, 1000);
            couponTimer.setOnTimerFinishListener(() -> EventBus.getDefault().post(new CouponStatusEvent("timeout")));
            couponTimer.start();
            countDownTimers.put(tvTime, couponTimer);
        } else {
            EventBus.getDefault().post(new CouponStatusEvent("timeout"));
        }

        if (couponResponse.isSelected()) {
            helper.getView(R.id.iv_select).setSelected(true);
        } else {
            helper.getView(R.id.iv_select).setSelected(false);
        }

        helper.addOnClickListener(R.id.iv_select);
    }
}
