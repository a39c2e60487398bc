package com.yz.android.wzx.mvvm.view.activity;

import app.util.DeviceUtil;

/**
 * OpenVipActivity's device listener; DeviceUtil.Listener declares no callbacks.
 */
public final class OpenVipDeviceListener implements DeviceUtil.Listener {

    // open vip activity
    public final OpenVipActivity activity;

    public OpenVipDeviceListener(OpenVipActivity activity) {
        this.activity = activity;
    }
}
