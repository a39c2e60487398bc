/*
 * Implements DeviceUtil.Callback for the recharge screen by holding a reference to that activity;
 * no callback methods are overridden here.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.RechargeActivity;

import app.util.DeviceUtil;

/**
 * Description: recharge callback
 *
 */

public final class RechargeCallback implements DeviceUtil.Callback {

    // recharge activity
    private final RechargeActivity activity;

    public RechargeCallback(RechargeActivity activity) {
        this.activity = activity;
    }

}
