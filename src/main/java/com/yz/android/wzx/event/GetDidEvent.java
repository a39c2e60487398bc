/*
 * Carries one mutable boolean, isGetDid, set by the constructor and readable through the public
 * field or getter.
 */
package com.yz.android.wzx.event;

public class GetDidEvent {

    public boolean isGetDid;

    public GetDidEvent(boolean isGetDid) {
        this.isGetDid = isGetDid;
    }

    public boolean isGetDid() {
        return isGetDid;
    }

    public void setGetDid(boolean getDid) {
        isGetDid = getDid;
    }
}
