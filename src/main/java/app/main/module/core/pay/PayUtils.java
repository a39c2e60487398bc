/*
 * Adds initPay and startPay as pass-through calls to the parent's init and pay, with arguments
 * unchanged.
 */
package app.main.module.core.pay;

import android.content.Context;

/**
 * com.yz.android.wzx.pay.PayUtils 的另一个名字
 */
public class PayUtils extends com.yz.android.wzx.pay.PayUtils {

    public static void initPay(Context context) {
        init(context);
    }

    public static void startPay(int channel, String payload) {
        pay(channel, payload);
    }
}
