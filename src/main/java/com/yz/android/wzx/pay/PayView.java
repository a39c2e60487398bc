/*
 * Callbacks that PayListenerRegistry invokes on registered pages, one for each payment outcome.
 */
package com.yz.android.wzx.pay;

/**
 * 支付结果回调：支付完成后查询订单状态，取消，失败
 */
public interface PayView {

    void queryOrderStatus();

    void onPayCancel();

    void onPayFailed();
}
