// Stand-in for the Aliyun one-key phone login SDK (TokenResultListener), written from this app's callers; not the library's code.
package com.mobile.auth.gatewayauth;

/** Receives results as TokenRet JSON. */
public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
