/*
 * Pairs a token string with a long expiretime. expiretime reads as 0 when unset, and nothing here
 * compares it with the current time.
 */
package com.yz.android.wzx.mvvm.model;

public class TokenResponse {

    public long expiretime;
    public String token;

    public long getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
