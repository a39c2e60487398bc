/*
 * Static helpers with no state of their own. They format elapsed times, durations and byte counts
 * as text, and derive names, extensions and format labels from audio file names. They also pick a
 * language icon resource and produce random and UUID strings. Others wrap Android services for
 * clipboard, permission and network-type queries. isSubscriptionActive reads a stored expiry
 * through NetworkUtils with the application context, and the last two methods only delegate to
 * PathUtils.
 */
package app.util;

import com.yz.android.wzx.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;
import com.yz.android.wzx.base.BaseApplication;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class AppUtil {

    /**
     * 生成唯一标识
     */
    public static String newUuid() {
        // A random (version 4) UUID in its 36-character hyphenated text form, so each call returns
        // a fresh value.
        return UUID.randomUUID().toString();
    }

    /**
     * 将毫秒转为时分秒格式
     */
    public static String formatElapsedHms(long elapsed) {
        // Integer division truncates at each step, so sub-second and partial-minute remainders are
        // dropped; e.g. 3725999 ms gives ss 3725, mm 62, hh 1.
        long ss = elapsed / 1000;
        long mm = ss / 60;
        long hh = mm / 60;
        // Hours are never wrapped, so 100 hours prints as 100, while minutes and seconds are
        // reduced modulo 60 and zero-padded to two digits; 3725999 ms therefore gives 01:02:05.
        String hours = hh < 10 ? "0" + hh : hh + "";
        String minutes = mm % 60 < 10 ? "0" + mm % 60 : mm % 60 + "";
        String seconds = ss % 60 < 10 ? "0" + ss % 60 : ss % 60 + "";
        return hours + ":" + minutes + ":" + seconds;
    }

    /**
     * 将毫秒转为分秒格式
     */
    public static String formatElapsedMs(long elapsed) {
        // Minutes are not wrapped at 60 and the two parts are joined with no separator, so 125000
        // ms gives ss 125, mm 2, and the result 0205.
        long ss = elapsed / 1000;
        long mm = ss / 60;
        String minutes = mm < 10 ? "0" + mm : mm + "";
        String seconds = ss % 60 < 10 ? "0" + ss % 60 : ss % 60 + "";
        return minutes + "" + seconds;
    }

    /**
     * 根据字符串获取对应的资源ID
     */
    public static int getMessageResId(String statusCode) {
        // This starting icon is what gets returned when no branch below matches, including for a
        // null argument, since equals on a literal with null returns false.
        int messageResId = R.mipmap.ic_language_china;
        if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_china;
        } else if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_english;
        } else if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_china;
        } else if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_japanese;
        } else if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_korean;
        } else if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_french;
        } else if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_german;
        } else if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_russian;
        } else if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_thai;
        } else if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_spanish;
        } else if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_italian;
        } else if ("".equals(statusCode)) {
            messageResId = R.mipmap.ic_language_china;
        }
        return messageResId;
    }

    /**
     * 验证格式
     */
    public static boolean matchesPattern(String string) {
        // Pattern.matches compiles the expression on every call and requires the whole input to
        // match, not just a prefix.
        boolean result = Pattern.matches("", string);
        return result;
    }

    /**
     * 获取随机字符串
     */
    public static String randomString(int length) {
        // 36 symbols, lower-case letters then digits, so an index from nextInt(36) selects any of
        // them.
        char[] array = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
                'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
                'u', 'v', 'w', 'x', 'y', 'z',
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        StringBuffer stringBuffer = new StringBuffer();
        Random random = new Random();
        int index;
        // i advances only when a character is appended, so exactly length characters are produced;
        // zero or a negative length returns an empty string.
        for (int i = 0; i < length; ) {
            index = Math.abs(random.nextInt(36));
            if (index >= 0 && index < array.length) {
                stringBuffer.append(array[index]);
                i++;
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 文件名
     */
    public static String stripAudioExtension(String displayName) {
        // Lower-cases first, so the returned name is lower case even when no extension is
        // stripped.
        displayName = displayName.toLowerCase();
        if (displayName.endsWith("") || displayName.endsWith(".wav")
                || displayName.endsWith("") || displayName.endsWith("")
                || displayName.endsWith("") || displayName.endsWith("")) {
            // Four characters cover a dot plus a three-letter extension; e.g. song.wav becomes
            // song.
            displayName = displayName.substring(0, displayName.length() - 4);
        } else if (displayName.endsWith(".flac")) {
            // Five characters cover the dot and the four letters of flac.
            displayName = displayName.substring(0, displayName.length() - 5);
        }
        return displayName;
    }

    /**
     * 将字符串复制到剪贴板中
     */
    public static boolean copyToClipboard(Context context, String text) {
        // Starts true and flips to false only if a step below throws, so callers receive a flag
        // instead of an exception.
        boolean hasCopied = true;
        try {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            manager.setPrimaryClip(clipData);
        } catch (Exception e) {
            hasCopied = false;
        }
        return hasCopied;
    }

    /**
     * 判断是否获得用户授权
     */
    public static boolean hasPermission(Context context, String permission) {
        // 0 is the value of PackageManager.PERMISSION_GRANTED, so this is true only for a granted
        // permission.
        boolean bool = ContextCompat.checkSelfPermission(context, permission) == 0;
        return bool;
    }

    /**
     * 判断用户账号的有效性
     */
    public static boolean isSubscriptionActive() {
        // 获取到期时间（秒）
        long expire_time = NetworkUtils.getLong(BaseApplication.appContext, "expire_time", 0L);
        // The stored expiry is in seconds, so the clock is converted from milliseconds before
        // comparing; an expiry of 0 always yields false.
        long nowTime = System.currentTimeMillis() / 1000L;
        return expire_time > nowTime;
    }

    /**
     * 将毫秒转为时分秒格式
     */
    public static String formatDurationWithSuffix(long duration, String suffix) {
        //总毫秒数
        long msecond = duration;
        //毫秒
        long mis = (msecond) % 1000 / 10;
        // Each field is taken from the total separately: 3723456 ms gives mis 45 (hundredths),
        // second 3, minute 2 and hour 1; hours are not wrapped.
        long second = (msecond / 1000) % 60;
        //分钟
        long minute = (msecond / 60000) % 60;
        //小时
        long hour = msecond / 3600000;
        String strHour = String.format(Locale.getDefault(), "", hour);
        String strMin = String.format(Locale.getDefault(), "", minute);
        String strSec = String.format(Locale.getDefault(), "", second);
        String strMis = String.format(Locale.getDefault(), "", mis);
        StringBuilder stringBuilder = new StringBuilder();
        // Bracketed timestamp: hour, minute and second joined by colons, then a dot and the
        // hundredths, followed by the suffix.
        stringBuilder.append("[").append(strHour).append(":")
                .append(strMin).append(":")
                .append(strSec).append(".")
                .append(strMis).append("]");
        return stringBuilder.append(suffix).append("").toString();
    }

    /**
     * 获取音频格式名称
     */
    public static String getAudioFormatName(String displayName) {
        // Checks are case-insensitive and run in order, so the first matching branch sets the
        // label; the wav test has no dot, so a name such as mywav also yields WAV.
        String formatName = "";
        if (displayName.toLowerCase().endsWith("wav")) {
            formatName = "WAV";
        } else if (displayName.toLowerCase().endsWith("")) {
            formatName = "";
        } else if (displayName.toLowerCase().endsWith("")) {
            formatName = "";
        } else if (displayName.toLowerCase().endsWith("")) {
            formatName = "";
        } else if (displayName.toLowerCase().endsWith("")) {
            formatName = "";
        } else if (displayName.toLowerCase().endsWith("flac")) {
            formatName = "FLAC";
        }
        return formatName;
    }

    /**
     * 获取网络的类型
     */
    public static String getNetworkType(Context mContext) {
        String netType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network is active; the method then
        // returns its initial value.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return netType;
        }
        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            // wifi
            netType = "";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // For mobile data the subtype and roaming state choose the branch: LTE while not
            // roaming takes the first one, every other case the second.
            int nSubType = info.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !telephonyManager.isNetworkRoaming()) {
                // 4G
                netType = "";
            } else {
                // 其他移动网络统一处理
                if (nSubType != TelephonyManager.NETWORK_TYPE_UMTS
                        && nSubType != TelephonyManager.NETWORK_TYPE_HSDPA
                        && (nSubType != TelephonyManager.NETWORK_TYPE_EVDO_0 || telephonyManager.isNetworkRoaming())
                        && nSubType != TelephonyManager.NETWORK_TYPE_GPRS
                        && nSubType != TelephonyManager.NETWORK_TYPE_EDGE
                        && nSubType == TelephonyManager.NETWORK_TYPE_CDMA) {
                    telephonyManager.isNetworkRoaming();
                }
                netType = "";
            }
        }
        return netType;
    }

    /**
     * 文件大小
     */
    public static String formatFileSize(long fileS) {
        // DecimalFormat follows the default locale, so the separator may be a comma, and the
        // pattern always prints two decimals.
        DecimalFormat df = new DecimalFormat("0.00");
        // 返回的文件大小
        String fileSizeOfStr;
        // Each tier needs at least one whole unit and the float cast keeps the fraction: 1536
        // bytes fails the first two tests, then 1536/1024 is 1, giving 1.50, while 1023 bytes
        // falls through to the raw count 1023.
        if (fileS / (1024 * 1024 * 1024) >= 1) {
            fileSizeOfStr = df.format((float) fileS / (1024 * 1024 * 1024)) + "";
        } else if (fileS / (1024 * 1024) >= 1) {
            fileSizeOfStr = df.format((float) fileS / (1024 * 1024)) + "";
        } else if (fileS / 1024 >= 1) {
            fileSizeOfStr = df.format((float) fileS / 1024) + "";
        } else {
            fileSizeOfStr = fileS + "";
        }
        return fileSizeOfStr;
    }

    /**
     * 获取音频文件后缀名
     */
    public static String getAudioExtension(String displayName) {
        // Same case-insensitive, first-match order as getAudioFormatName, but returns the dotted
        // lower-case extension; e.g. A.WAV gives .wav.
        String audioExtension = "";
        if (displayName.toLowerCase().endsWith(".wav")) {
            audioExtension = ".wav";
        } else if (displayName.toLowerCase().endsWith("")) {
            audioExtension = "";
        } else if (displayName.toLowerCase().endsWith("")) {
            audioExtension = "";
        } else if (displayName.toLowerCase().endsWith("")) {
            audioExtension = "";
        } else if (displayName.toLowerCase().endsWith("")) {
            audioExtension = "";
        } else if (displayName.toLowerCase().endsWith(".flac")) {
            audioExtension = ".flac";
        }
        return audioExtension;
    }

    /**
     * 去掉后缀的文件名，如 "a.mp3" 得到 "a"
     */
    public static String getDisplayName(String fileName) {
        // The result comes entirely from PathUtils; this method only forwards the name.
        return PathUtils.getNameWithoutExtension(fileName);
    }

    /**
     * 带点的后缀名，如 "/x/a.mp3" 得到 ".mp3"
     */
    public static String getFileExtension(String path) {
        return PathUtils.getExtension(path);
    }

}
