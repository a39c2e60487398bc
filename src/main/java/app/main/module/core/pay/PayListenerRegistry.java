/*
 * Subclass that only adds getRegistry, which returns the parent's getInstance(context) unchanged.
 */
package app.main.module.core.pay;

import android.content.Context;

/**
 * com.yz.android.wzx.pay.PayListenerRegistry 的另一个名字
 */
public class PayListenerRegistry extends com.yz.android.wzx.pay.PayListenerRegistry {

    public static com.yz.android.wzx.pay.PayListenerRegistry getRegistry(Context context) {
        return getInstance(context);
    }
}
