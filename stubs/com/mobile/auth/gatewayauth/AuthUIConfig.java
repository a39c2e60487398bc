// Stand-in for the Aliyun one-key phone login SDK (AuthUIConfig), written from this app's callers; not the library's code.
// The stand-in shows no sign-in page, so the settings are not used.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {

    public static class Builder {

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
