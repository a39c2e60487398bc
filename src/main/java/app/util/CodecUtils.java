/*
 * Wraps AesUtils.encrypt with the arguments in (key, content) order and turns any exception, such
 * as a key of the wrong length, into an empty string.
 */
package app.util;

import app.net.api.crypto.AesUtils;

/**
 * 邀请码加密
 */
public class CodecUtils {

    /**
     * 用16位密钥key加密content（AES，结果为Base64），失败时返回空字符串
     */
    public static String encrypt(String key, String content) {
        try {
            return AesUtils.encrypt(content, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
