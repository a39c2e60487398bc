/*
 * Implements DeviceUtil.Callback for the open VIP screen by holding a reference to that activity;
 * no callback methods are overridden here.
 */
package app.ui.callback;

import com.yz.android.wzx.mvvm.view.activity.OpenVipActivity;

import app.util.DeviceUtil;

/**
 * Description: open vip callback
 *
 */
public final class OpenVipCallback implements DeviceUtil.Callback {

    // open vip activity
    private final OpenVipActivity activity;

    public OpenVipCallback(OpenVipActivity activity) {
        this.activity = activity;
    }

}
