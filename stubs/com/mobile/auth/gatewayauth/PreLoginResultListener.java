// Stand-in for the Aliyun one-key phone login SDK (PreLoginResultListener), written from this app's callers; not the library's code.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
