// Stand-in for the Aliyun one-key phone login SDK (TokenRet), written from this app's callers; not the library's code.
package com.mobile.auth.gatewayauth.model;

/** A result of the sign-in helper, sent as JSON: its code, a message and, on "600000", the token. */
public class TokenRet {

    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
