/*
 * Holds three Strings (share, shareName and lysq4dcjg), each readable and writable through its
 * public field or through a getter and setter, with no checks.
 */
package com.yz.android.wzx.mvvm.model;

public class AppConfigModel {

    public String share;
    public String shareName;

    public String lysq4dcjg;

    public String getLysq4dcjg() {
        return lysq4dcjg;
    }

    public void setLysq4dcjg(String lysq4dcjg) {
        this.lysq4dcjg = lysq4dcjg;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
