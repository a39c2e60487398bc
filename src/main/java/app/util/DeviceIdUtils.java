/*
 * Reads device identifiers from TelephonyManager and stores them in preferences through
 * NetworkUtils. getImei reads one SIM slot, getDeviceId falls back to ANDROID_ID when slot 0 gives
 * nothing, and init saves both values. Every method here returns an empty string rather than null
 * when a value cannot be read.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备标识，调用前需有 READ_PHONE_STATE 权限
 */
public class DeviceIdUtils {

    /**
     * 读取设备标识并保存（bimei：第一个标识，simei：第二张卡的IMEI）
     */
    public static void init(Context context) {
        NetworkUtils.putString(context, "bimei", getDeviceId(context));
        NetworkUtils.putString(context, "simei", getImei(context, 1));
    }

    public static void initialize(Context context) {
        init(context);
    }

    /**
     * 设备IMEI，读不到时用 ANDROID_ID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String imei = getImei(context, 0);
        // Empty covers both a missing IMEI and a denied permission, because getImei maps both to
        // an empty string.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // ANDROID_ID can come back null, and that is normalised to an empty string.
        return imei == null ? "" : imei;
    }

    /**
     * 手机制式（TelephonyManager.PHONE_TYPE_*）
     */
    public static String getDeviceType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The phone type int is returned as text, for example "1" for GSM; an empty string means
        // no telephony service.
        return manager == null ? "" : String.valueOf(manager.getPhoneType());
    }

    /**
     * 卡槽slot的IMEI，没有或无权读取时为空字符串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context, int slot) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        try {
            // getImei(slot) is used from API 26 on; older versions use getDeviceId(slot).
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei(slot) : manager.getDeviceId(slot);
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
