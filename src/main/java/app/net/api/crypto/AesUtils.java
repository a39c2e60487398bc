/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding and returns Base64 text.
 */
package app.net.api.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class AesUtils {

    /**
     * AES/ECB/PKCS5Padding 加密，密钥为16位字符串，结果为Base64
     */
    public static String encrypt(String content, String key) throws Exception {
        // ECB uses no IV, so equal content and key always give equal output.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes form the AES key, so their length must be a valid AES size such as
        // 16, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64Utils.encode(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }
}
