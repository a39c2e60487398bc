// Stand-in for the Aliyun one-key phone login SDK (its reporter), written from this app's callers; not the library's code.
// Nothing is logged or reported.
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    public void setLoggerEnable(boolean enable) {
    }
}
