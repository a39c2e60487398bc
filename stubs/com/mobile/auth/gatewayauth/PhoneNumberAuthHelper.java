// Stand-in for the Aliyun one-key phone login SDK (PhoneNumberAuthHelper), written from this app's callers;
// not the library's code. It signs in the phone number given by the system property "auth.phone": the token
// it hands out is "onekey:" + that number, which the stand-in server maps back to the number. Without the
// property the device has no number to offer and every request fails.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * Results arrive on the main thread, after the call returns, as TokenRet JSON: "600024" the device can
 * sign in, "600000" with the token; failures "600007" (no number on the device) and "600011" (no token).
 */
public class PhoneNumberAuthHelper {

    private static final String TOKEN_PREFIX = "onekey:";
    private static final String VENDOR = "standin";

    private static PhoneNumberAuthHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener tokenListener;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        tokenListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    /** Reports whether the device has a number to sign in with. */
    public void checkEnvAvailable(int type) {
        if (phone() != null) {
            sendSuccess("600024", null);
        } else {
            sendFailure("600007", "no phone number on this device");
        }
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        boolean available = phone() != null;
        handler.post(() -> {
            if (available) {
                listener.onTokenSuccess(VENDOR);
            } else {
                listener.onTokenFailed(VENDOR, "no phone number on this device");
            }
        });
    }

    /** Hands out the sign-in token of the device's number. */
    public void getLoginToken(Context context, int timeout) {
        String phone = phone();
        if (phone != null) {
            sendSuccess("600000", TOKEN_PREFIX + phone);
        } else {
            sendFailure("600011", "no phone number on this device");
        }
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    private static String phone() {
        String phone = System.getProperty("auth.phone");
        return phone == null || phone.isEmpty() ? null : phone;
    }

    private void sendSuccess(String code, String token) {
        TokenRet ret = new TokenRet();
        ret.setCode(code);
        ret.setToken(token);
        String json = JSON.toJSONString(ret);
        handler.post(() -> tokenListener.onTokenSuccess(json));
    }

    private void sendFailure(String code, String msg) {
        TokenRet ret = new TokenRet();
        ret.setCode(code);
        ret.setMsg(msg);
        String json = JSON.toJSONString(ret);
        handler.post(() -> tokenListener.onTokenFailed(json));
    }
}
