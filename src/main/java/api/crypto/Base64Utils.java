/*
 * Thin wrappers over android.util.Base64; encoding uses NO_WRAP, so the output has no line breaks.
 */
package api.crypto;

import android.util.Base64;

/**
 * Base64编解码
 */
public class Base64Utils {

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
