/*
 * Holds process-wide static state (database, result store, debug flag) and reads the device's
 * wlan0 MAC address as lowercase, colon-separated hex.
 */
package common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import app.speech.translate.sdk.data.db.ResultStore;

/**
 * 语音翻译SDK的全局状态
 */
public class Globals {

    public static SQLiteDatabase database;

    public static ResultStore resultStore;

    public static boolean debug;

    /**
     * 本机wlan0的MAC地址（如 "aa:bb:cc:dd:ee:ff"），取不到时返回空字符串
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                // A null hardware address ends the search with an empty string rather than going
                // on to other interfaces.
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x prints a byte as two unsigned lowercase hex digits, so the bytes 0x0a
                    // and 0xff give "0a:ff".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no interface is named wlan0 or when listing the interfaces threw.
        return "";
    }
}
