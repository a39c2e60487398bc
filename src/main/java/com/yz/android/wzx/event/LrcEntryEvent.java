/*
 * Carries one string, lrcEntryStr, stored as given by the constructor; nothing checks it, so it
 * may be null.
 */
package com.yz.android.wzx.event;

public class LrcEntryEvent {

    public String lrcEntryStr;

    public LrcEntryEvent(String lrcEntryStr) {
        this.lrcEntryStr = lrcEntryStr;
    }

    public String getLrcEntryStr() {
        return lrcEntryStr;
    }

    public void setLrcEntryStr(String lrcEntryStr) {
        this.lrcEntryStr = lrcEntryStr;
    }
}
