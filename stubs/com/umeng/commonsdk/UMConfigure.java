// Stand-in for the Umeng common SDK (UMConfigure), written from this app's callers; not the library's code.
// The analytics service is not rebuilt: setting it up does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean processEvent) {
    }
}
