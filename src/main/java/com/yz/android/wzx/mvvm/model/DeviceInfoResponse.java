/*
 * Holds a single did string, exposed as a public field and through a getter and setter.
 */
package com.yz.android.wzx.mvvm.model;

public class DeviceInfoResponse {
    public String did;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
