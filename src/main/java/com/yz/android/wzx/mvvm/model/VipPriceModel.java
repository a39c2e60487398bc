/*
 * Data holder for one price option: seven public String values with accessors, plus a boolean
 * selection flag that every new instance starts with as false.
 */
package com.yz.android.wzx.mvvm.model;

public class VipPriceModel {

    public String jb;
    public String per;
    public String pertype;
    public String rmb;
    public String rmbshow;
    public String time;
    public String viptype;
    /**
     * The accessor pair isSelect/setSelect follows JavaBean naming for a boolean property called
     * select, so bean-based tools see the property under that name rather than isSelect.
     */
    public boolean isSelect=false;

    public String getJb() {
        return jb;
    }

    public void setJb(String jb) {
        this.jb = jb;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getViptype() {
        return viptype;
    }

    public void setViptype(String viptype) {
        this.viptype = viptype;
    }
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
