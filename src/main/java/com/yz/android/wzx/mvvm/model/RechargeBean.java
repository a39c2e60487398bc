/*
 * Describes one recharge option with String amounts, an int jb, and an isSelect flag that starts
 * false and is toggled through setSelect.
 */
package com.yz.android.wzx.mvvm.model;

public class RechargeBean {
    public String pernum;
    public String pertype;
    /**
     * rmb and rmbshow are independent Strings. Nothing derives one from the other, so updating one
     * leaves the other unchanged.
     */
    public String rmb;
    public String rmbshow;
    public String per;
    /**
     * jb is the only numeric field and reads as 0 until set; the String fields read as null.
     */
    public int jb;
    public boolean isSelect = false;

    public String getPernum() {
        return pernum;
    }

    public void setPernum(String pernum) {
        this.pernum = pernum;
    }

    public String getPertype() {
        return pertype;
    }

    public void setPertype(String pertype) {
        this.pertype = pertype;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getRmbshow() {
        return rmbshow;
    }

    public void setRmbshow(String rmbshow) {
        this.rmbshow = rmbshow;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public int getJb() {
        return jb;
    }

    public void setJb(int jb) {
        this.jb = jb;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
