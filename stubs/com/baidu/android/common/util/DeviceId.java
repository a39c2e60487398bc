// Stand-in for the Baidu SDK's DeviceId, written from its callers: both ids are the device's
// Settings.Secure.ANDROID_ID ("0" when the device has none), which is stable for the app on the
// device. Apps cannot read the IMEI on current Android versions.
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceId {

    public static String getCUID(Context context) {
        return androidId(context);
    }

    public static String getIMEI(Context context) {
        return androidId(context);
    }

    private static String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "0" : id;
    }
}
