/*
 * Carries a single parentid string, stored and returned unchanged, and null when absent.
 */
package com.yz.android.wzx.mvvm.model;

public class BindPidResponse {

    public String parentid;

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
}
