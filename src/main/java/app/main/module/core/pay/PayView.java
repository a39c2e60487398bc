/*
 * Routes the parent's queryOrderStatus to onPollRestart by default, so an implementation that does
 * not override it gets onPollRestart instead.
 */
package app.main.module.core.pay;

/**
 * com.yz.android.wzx.pay.PayView 的另一个名字：支付完成后重新开始查询订单状态
 */
public interface PayView extends com.yz.android.wzx.pay.PayView {

    void onPollRestart();

    @Override
    default void queryOrderStatus() {
        onPollRestart();
    }
}
