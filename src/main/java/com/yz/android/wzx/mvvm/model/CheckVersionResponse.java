/*
 * Holds three strings: apkurl, despimgurl and uptype. Accessors store and return them unchanged.
 * Because uptype is a String, any check against it must use string equality.
 */
package com.yz.android.wzx.mvvm.model;

public class CheckVersionResponse {

    public String apkurl;
    public String despimgurl;
    public String uptype;

    public String getApkurl() {
        return apkurl;
    }

    public String getDespimgurl() {
        return despimgurl;
    }

    public String getUptype() {
        return uptype;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public void setDespimgurl(String despimgurl) {
        this.despimgurl = despimgurl;
    }

    public void setUptype(String uptype) {
        this.uptype = uptype;
    }
}
