/*
 * Rewrites every outgoing POST into a form with two fields, req and sec, and passes other methods
 * through unchanged. It starts a fresh form with common values read from preferences, appends the
 * caller's form fields, lifts two JSON-valued fields out as objects, and serializes everything as
 * one JSON object. That JSON is AES-encrypted under a random per-request key. The key is
 * RSA-encrypted with a public key and Base64-encoded, and both values are URL-encoded into the new
 * body.
 */
package app.net.api.interceptor;

import com.google.gson.Gson;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.mvvm.model.AudioModifyRequest;
import com.yz.android.wzx.mvvm.model.CreateAudioRequest;

import api.AppUtils;
import app.net.api.crypto.AesUtils;
import app.net.api.crypto.Base64Utils;
import app.util.DateFormat;
import app.util.NetworkUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求参数加密
 */
public class RequestSignInterceptor implements Interceptor {

    /**
     * Content type of the replacement POST body, which is built below as a hand-assembled
     * URL-encoded string.
     */
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        if ("POST".equals(method)) {
            RequestBody requestBody = request.body();
            // 重新构建表单，先加入公共参数
            FormBody.Builder newBuilder = new FormBody.Builder();
            // Common values go in first, so a caller field with the same decoded name overwrites
            // them in the map built below; for example, a form already carrying uid=7 ends up with
            // uid 7 rather than the stored preference.
            String timestamp = AppUtils.formatTime(System.currentTimeMillis(), DateFormat.ALL_TIME_HMS);
            newBuilder.add("", timestamp);
            newBuilder.add("", NetworkUtils.getPreferenceValue(BaseApplication.appContext, "channel", ""));
            newBuilder.add("bimei", NetworkUtils.getPreferenceValue(BaseApplication.appContext, "bimei", ""));
            newBuilder.add("simei", NetworkUtils.getPreferenceValue(BaseApplication.appContext, "simei", ""));
            newBuilder.add("did", NetworkUtils.getPreferenceValue(BaseApplication.appContext, "did", ""));
            newBuilder.add("uid", NetworkUtils.getPreferenceValue(BaseApplication.appContext, "uid", ""));
            newBuilder.add("", NetworkUtils.getPreferenceValue(BaseApplication.appContext, "app_version", ""));

            List<CreateAudioRequest> list = new ArrayList<>();
            AudioModifyRequest audioModifyRequest = null;
            // Bodies that are not a FormBody, such as multipart or raw uploads, add nothing here,
            // so only the common values reach the payload.
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                for (int index = 0; index < formBody.size(); index++) {
                    String name = formBody.encodedName(index);
                    // These two fields carry JSON text and are parsed into objects, so they nest
                    // as structured values under list and expand rather than as quoted strings.
                    if ("create_audio_request".equals(name)) {
                        String json = formBody.value(index);
                        list = new Gson().fromJson(json, new CreateAudioRequestListToken(this).getType());
                    } else if ("audio_modify_request".equals(name)) {
                        String json = formBody.value(index);
                        audioModifyRequest = new Gson().fromJson(json, AudioModifyRequest.class);
                    } else {
                        // Copied still encoded; name(i) and value(i) below decode it, so the map
                        // holds plain text.
                        newBuilder.addEncoded(name, formBody.encodedValue(index));
                    }
                }
            }
            FormBody newBody = newBuilder.build();
            String enString = "";
            // A HashMap keeps one value per name and has no fixed order, so the field order in the
            // JSON can vary between requests.
            Map<String, Object> map = new HashMap<>();
            if (newBody != null) {
                try {
                    for (int i = 0; i < newBody.size(); i++) {
                        map.put(newBody.name(i), newBody.value(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A missing, null or empty list is left out entirely instead of being sent as an empty
            // array.
            if (list != null && list.size() > 0) {
                map.put("list", list);
            }

            if (audioModifyRequest != null) {
                map.put("expand", audioModifyRequest);
            }

            String sourceString = new Gson().toJson(map);
            try {
                // 随机生成16位AES密钥，参数用AES加密，密钥再用RSA公钥加密
                Random random = new SecureRandom();
                StringBuilder sb2 = new StringBuilder();
                // nextInt(62) yields 0 to 61, one index into the 62-character alphabet, so the key
                // is 16 ASCII letters or digits and getBytes gives exactly 16 bytes.
                for (int i = 0; i < 16; i++) {
                    sb2.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
                }
                String aesKey = sb2.toString();
                String source = AesUtils.encrypt(sourceString, aesKey);
                String password = aesKey;
                byte[] encryptedData = password.getBytes();
                byte[] decryptedData = null;
                try {
                    byte[] keyBytes = Base64Utils.decode("");
                    X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

                    // PKCS#1 v1.5 padding adds at least 11 bytes, so the 16-byte key fits any RSA
                    // modulus of 27 bytes or more; the output is as long as the modulus.
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    decryptedData = cipher.doFinal(encryptedData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String keyPassword = Base64Utils.encode(decryptedData);

                // URL-encoding is needed because Base64 text can contain +, / and =, which a form
                // parser would otherwise change.
                enString = "req=" + URLEncoder.encode(source, "UTF-8") + "&sec=" + URLEncoder.encode(keyPassword, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }

            // enString starts empty, so if any step above throws, the POST still goes out, with an
            // empty body.
            if (enString != null) {
                request = request.newBuilder().post(RequestBody.create(FORM_MEDIA_TYPE, enString)).build();
            }
        } else if ("GET".equals(method)) {

        }
        // GET and every other method reach this line with the request untouched.
        Response response = chain.proceed(request);
        return response;
    }

}
