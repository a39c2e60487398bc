/*
 * Holds four strings (endpoint, httpurl, sign and updir) that are read together. They are plain
 * fields with getters and setters, so nothing here validates or combines them; building any full
 * path from them is left to the callers.
 */
package com.yz.android.wzx.mvvm.model;

public class OssSignResponse {

    public String endpoint;
    public String httpurl;
    public String sign;
    public String updir;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getHttpurl() {
        return httpurl;
    }

    public void setHttpurl(String httpurl) {
        this.httpurl = httpurl;
    }


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUpdir() {
        return updir;
    }

    public void setUpdir(String updir) {
        this.updir = updir;
    }

}
