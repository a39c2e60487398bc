/*
 * Stores and reads app state in the private SharedPreferences file sp_store_ly and derives user
 * status from it. Typed get and put methods wrap the preferences, and many alias names forward to
 * them. User info, account info and boot config are saved as JSON strings and decoded with Gson on
 * every read. Login depends only on the uid key, and VIP status only on the user_rich record.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yz.android.wzx.mvvm.model.AppBootUpResponse;
import com.yz.android.wzx.mvvm.model.LoginResponse;

import api.AppUtils;

/**
 * 本地存储（SharedPreferences "sp_store_ly"）及当前用户信息的工具类
 */
public class NetworkUtils {

    public static final String SP_NAME = "sp_store_ly";

    /**
     * Fetched on each call; the framework caches the SharedPreferences instance per name, so calls
     * after the first load are cheap.
     */
    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 字符串
     */
    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getPref(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getPreferenceValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getStoredValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getCachedString(Context context, String key) {
        return getString(context, key);
    }

    public static void putPref(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveCache(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * 整数
     */
    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    /**
     * The getPref, putPref and put overloads are chosen by the value's static type: put(ctx, k, 5)
     * stores an int and put(ctx, k, 5L) a long. Reading a key as a different type than it was
     * stored with throws ClassCastException.
     */
    public static int getPref(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void putPref(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    /**
     * 长整数
     */
    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void putPref(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    /**
     * 是否有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    /**
     * 是否处于wifi环境（导入音频在wifi下先转码再上传）
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives false when there is no ConnectivityManager or no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Needs both a connected state and the Wi-Fi type, so mobile data, or a Wi-Fi network that
        // is still connecting, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * isConnected and the four methods after it all return exactly what isWifiConnected returns.
     */
    public static boolean isConnected(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isAudioProcessEnabled(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isConvertEnabled(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isFreeUser(Context context) {
        return isWifiConnected(context);
    }

    public static boolean needConvertFormat(Context context) {
        return isWifiConnected(context);
    }

    /**
     * 存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        return AppUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 用户信息
     */
    public static LoginResponse.UserInfoBean getUserInfo(Context context) {
        String json = getString(context, "user_info");
        // A missing or empty user_info string means no stored user and returns null; malformed
        // JSON makes Gson throw.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, LoginResponse.UserInfoBean.class);
    }

    /**
     * 用户账户信息
     */
    public static LoginResponse.UserRichBean getUserRich(Context context) {
        String json = getString(context, "user_rich");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, LoginResponse.UserRichBean.class);
    }

    /**
     * 启动配置
     */
    public static AppBootUpResponse getBootUpResponse(Context context) {
        String json = getString(context, "app_config");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, AppBootUpResponse.class);
    }

    /**
     * 是否登录
     */
    public static boolean isLoggedIn(Context context) {
        // Login is judged only by a non-empty uid; user_info may still be absent.
        return !TextUtils.isEmpty(getUid(context));
    }

    public static boolean isValidLogin(Context context) {
        return isLoggedIn(context);
    }

    /**
     * 是否会员
     */
    public static boolean isVip(Context context) {
        LoginResponse.UserRichBean userRich = getUserRich(context);
        // Only the exact string "1" in isvalidvip counts; a missing account record gives false.
        return userRich != null && "1".equals(userRich.getIsvalidvip());
    }

    public static boolean isVipUser(Context context) {
        return isVip(context);
    }

    public static boolean hasRechargeAccess(Context context) {
        return isVip(context);
    }

    /**
     * 是否终身会员
     */
    public static boolean isLifetimeVip(Context context) {
        LoginResponse.UserRichBean userRich = getUserRich(context);
        // The && checks isVip first, which has already confirmed that userRich is not null, so
        // getViptype is only reached when a record exists. The record is read and decoded twice.
        return isVip(context) && "4".equals(userRich.getViptype());
    }

    /**
     * 账户剩余转写时长（秒）
     */
    public static int getRemainingSeconds(Context context) {
        LoginResponse.UserRichBean userRich = getUserRich(context);
        // Returns 0 when no account record is stored.
        return userRich == null ? 0 : userRich.getJb();
    }

    public static int getBalance(Context context) {
        return getRemainingSeconds(context);
    }

    public static int getAccountDuration(Context context) {
        return getRemainingSeconds(context);
    }

    public static int getRemainingTime(Context context) {
        return getRemainingSeconds(context);
    }

    public static int getUserMinutes(Context context) {
        return getRemainingSeconds(context);
    }

    /**
     * 用户id
     */
    public static String getUid(Context context) {
        // Returns an empty string, not null, when unset, which is what isLoggedIn tests.
        return getString(context, "uid", "");
    }

    public static String getUserId(Context context) {
        return getUid(context);
    }

    public static String getUuid(Context context) {
        return getUid(context);
    }

    public static String getUserCode(Context context) {
        return getUid(context);
    }

    /**
     * 设备id
     */
    public static String getDeviceId(Context context) {
        // Read from the did key, a separate value from the bimei stored by DeviceIdUtils.
        return getString(context, "did", "");
    }

    public static String getClientId(Context context) {
        return getDeviceId(context);
    }

    public static String getFunnel(Context context) {
        return getDeviceId(context);
    }

    /**
     * 清除用户信息（退出登录、注销）
     */
    public static void clearUserData(Context context) {
        // One editor and one apply remove all three keys together; did, app_config and all other
        // keys stay.
        getSp(context).edit().remove("uid").remove("user_info").remove("user_rich").apply();
    }

    public static void clearUserInfo(Context context) {
        clearUserData(context);
    }
}
