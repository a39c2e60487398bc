/*
 * Computes the MD5 digest of a string's UTF-8 bytes and turns it into hex through HashUtils.toHex.
 * The methods are instance methods, so a Md5Util object is needed.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.digest.HashUtils;

/**
 * MD5工具类
 */
public class Md5Util {

    /**
     * 字符串的MD5（16进制小写）
     */
    public String md5(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return HashUtils.toHex(md.digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns null if no MD5 provider exists; a null value throws NullPointerException at
            // getBytes.
            return null;
        }
    }

    public String getMd5(String value) {
        return md5(value);
    }
}
