/*
 * Plain data holder for one user record: every value is a public String with a matching getter and
 * setter, and there is no logic, parsing or validation. Because the fields are public, callers can
 * read or write them directly or through the accessors, and both reach the same value.
 */
package com.yz.android.wzx.mvvm.model;

/**
 * Has only the implicit no-argument constructor, so every field starts as null until a setter or a
 * direct assignment fills it.
 */
public class UserRichResponse {

    /**
     * Every value is kept as a String with no conversion, so any caller that needs a number or a
     * boolean must parse the text and handle null itself.
     */
    public String ctime;
    public String daygrandsons;
    public String dayjbcash;
    public String dayjbcashrmb;
    public String daysons;
    public String granum;
    public String isvalidvip;
    public String jb;
    public String jbcash;
    public String jbcashed;
    public String jbcashedrmb;
    public String jbcashidx;
    public String jbcashrmb;
    public String jbfgran;
    public String jbfson;
    public String sonnum;
    public String status;
    public String uid;
    public String utime;
    public String vippower;
    public String viptime;
    public String viptype;

    /**
     * Each getter returns the field as stored, and each setter overwrites it with no checks, so
     * null and empty strings pass through unchanged.
     */
    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDaygrandsons() {
        return daygrandsons;
    }

    public void setDaygrandsons(String daygrandsons) {
        this.daygrandsons = daygrandsons;
    }

    public String getDayjbcash() {
        return dayjbcash;
    }

    public void setDayjbcash(String dayjbcash) {
        this.dayjbcash = dayjbcash;
    }

    public String getDayjbcashrmb() {
        return dayjbcashrmb;
    }

    public void setDayjbcashrmb(String dayjbcashrmb) {
        this.dayjbcashrmb = dayjbcashrmb;
    }

    public String getDaysons() {
        return daysons;
    }

    public void setDaysons(String daysons) {
        this.daysons = daysons;
    }

    public String getGranum() {
        return granum;
    }

    public void setGranum(String granum) {
        this.granum = granum;
    }

    /**
     * isvalidvip is a String, not a boolean, so a test on it must compare text, for example with
     * equals, rather than use it directly as a condition.
     */
    public String getIsvalidvip() {
        return isvalidvip;
    }

    public void setIsvalidvip(String isvalidvip) {
        this.isvalidvip = isvalidvip;
    }

    public String getJb() {
        return jb;
    }

    public void setJb(String jb) {
        this.jb = jb;
    }

    public String getJbcash() {
        return jbcash;
    }

    public void setJbcash(String jbcash) {
        this.jbcash = jbcash;
    }

    public String getJbcashed() {
        return jbcashed;
    }

    public void setJbcashed(String jbcashed) {
        this.jbcashed = jbcashed;
    }

    public String getJbcashedrmb() {
        return jbcashedrmb;
    }

    public void setJbcashedrmb(String jbcashedrmb) {
        this.jbcashedrmb = jbcashedrmb;
    }

    public String getJbcashidx() {
        return jbcashidx;
    }

    public void setJbcashidx(String jbcashidx) {
        this.jbcashidx = jbcashidx;
    }

    public String getJbcashrmb() {
        return jbcashrmb;
    }

    public void setJbcashrmb(String jbcashrmb) {
        this.jbcashrmb = jbcashrmb;
    }

    public String getJbfgran() {
        return jbfgran;
    }

    public void setJbfgran(String jbfgran) {
        this.jbfgran = jbfgran;
    }

    public String getJbfson() {
        return jbfson;
    }

    public void setJbfson(String jbfson) {
        this.jbfson = jbfson;
    }

    public String getSonnum() {
        return sonnum;
    }

    public void setSonnum(String sonnum) {
        this.sonnum = sonnum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * uid is stored like every other field, and nothing here requires it to be set, non-empty or
     * unique.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getVippower() {
        return vippower;
    }

    public void setVippower(String vippower) {
        this.vippower = vippower;
    }

    public String getViptime() {
        return viptime;
    }

    public void setViptime(String viptime) {
        this.viptime = viptime;
    }

    public String getViptype() {
        return viptype;
    }

    public void setViptype(String viptype) {
        this.viptype = viptype;
    }
}
