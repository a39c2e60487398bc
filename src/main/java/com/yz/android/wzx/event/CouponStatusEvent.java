/*
 * EventBus event carrying a coupon status string.
 */
package com.yz.android.wzx.event;

/**
 * 优惠券状态变化："timeout" 倒计时结束，"get" 已领取
 */
public class CouponStatusEvent {

    /**
     * Compared as a plain string, so only the exact spellings are recognised.
     */
    public String status;

    public CouponStatusEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
