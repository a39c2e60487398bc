/*
 * Turns a string into a lowercase hexadecimal digest. hash encodes the text as UTF-8, runs it
 * through a MessageDigest and hands the raw bytes to toHex, which writes two characters per byte.
 */
package app.digest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * hash工具类
 */
public class HashUtils {

    public static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns null for null input, and also when the digest or the encoding cannot be obtained; in
     * that case it prints the exception instead of throwing it.
     */
    public static String hash(String value) {
        if (value == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(value.getBytes("utf-8"));
            byte[] encryption = md.digest();
            return toHex(encryption);// 转换16进制
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toHex(byte[] src) {
        final int size = src.length;
        final char[] res = new char[size * 2];// 2倍数组才能放下两部分
        for (int i = 0, j = 0; i < size; i++) {
            byte v = src[i];
            // The & 0xF removes the sign extension of negative bytes: for v = (byte) 0xAB, v >>> 4
            // gives 0x0FFFFFFA, which masks to 0xA ('a'), and v & 0xF then gives 'b'.
            res[j++] = HEX_DIGITS[(v >>> 4) & 0xF];
            res[j++] = HEX_DIGITS[v & 0xF];
        }
        return new String(res);
    }
}
