/*
 * Plain data holder whose fields are filled from a JSON object: under Gson, each unannotated field
 * maps by its exact name, and the nested RewardjbBean maps by numeric keys. Every value except
 * rmb2jb and rewardjb is kept as a String, so callers must interpret any number, flag or structure
 * inside it. The getters and setters only read and write the public fields, so direct field access
 * gives the same result.
 */
package com.yz.android.wzx.mvvm.model;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson can use the implicit no-argument one; every field starts at
 * its default before the JSON keys are applied.
 */
public class AppBootUpResponse {

    /**
     * Unannotated, so each field's JSON key must equal its Java name; renaming a field here stops
     * it from being filled and leaves it null.
     */
    public String wxhao;
    public String qqhao;
    public String zfbappid;
    public String wxappid;
    public String wxappsecret;
    public String friendurlpre;
    public String friendqrpre;
    public String osshttpurl;
    public String ossendpoint;
    public String ossbucket;
    public String ossupdir;
    public String alyloginsec;
    public String cplytab;
    public String yymbtab;
    public String audiotran;
    /**
     * isatwill and ischarge are Strings, not booleans, so callers have to compare their text
     * rather than test them as flags.
     */
    public String isatwill;
    public String ischarge;
    public String appcfg;
    public String jbtasklist;
    public String rewardjbtotal;
    public String jbrechargelist;
    public String jbviplist;
    public String shareqrpre;
    public String alylogincode;
    public String jbcashoutlist;
    public String ttsjblist;
    public String startopenviptype;
    public String wkshareurlpre;
    public String wxqrurl;
    /**
     * Like the other fields ending in list, this is a single String; a JSON array sent in its
     * place would make Gson throw rather than convert it.
     */
    public String vtimelist;

    /**
     * A missing key leaves rmb2jb at 0, which looks the same as a sent 0; a value Gson cannot read
     * as an int makes the parse throw.
     */
    public int rmb2jb;
    /**
     * Null when the key is absent or JSON null, so check it before calling getFirst or getSecond.
     */
    public RewardjbBean rewardjb;

    /**
     * Plain pass-through accessor, as are all below: no trimming, defaults or null checks.
     */
    public String getWxhao() {
        return wxhao;
    }

    public void setWxhao(String wxhao) {
        this.wxhao = wxhao;
    }

    public String getQqhao() {
        return qqhao;
    }

    public void setQqhao(String qqhao) {
        this.qqhao = qqhao;
    }

    public String getZfbappid() {
        return zfbappid;
    }

    public void setZfbappid(String zfbappid) {
        this.zfbappid = zfbappid;
    }

    public String getWxappid() {
        return wxappid;
    }

    public void setWxappid(String wxappid) {
        this.wxappid = wxappid;
    }

    public String getWxappsecret() {
        return wxappsecret;
    }

    public void setWxappsecret(String wxappsecret) {
        this.wxappsecret = wxappsecret;
    }

    public String getFriendurlpre() {
        return friendurlpre;
    }

    public void setFriendurlpre(String friendurlpre) {
        this.friendurlpre = friendurlpre;
    }

    public String getFriendqrpre() {
        return friendqrpre;
    }

    public void setFriendqrpre(String friendqrpre) {
        this.friendqrpre = friendqrpre;
    }

    public String getOsshttpurl() {
        return osshttpurl;
    }

    public void setOsshttpurl(String osshttpurl) {
        this.osshttpurl = osshttpurl;
    }

    public String getOssendpoint() {
        return ossendpoint;
    }

    public void setOssendpoint(String ossendpoint) {
        this.ossendpoint = ossendpoint;
    }

    public String getOssbucket() {
        return ossbucket;
    }

    public void setOssbucket(String ossbucket) {
        this.ossbucket = ossbucket;
    }

    public String getOssupdir() {
        return ossupdir;
    }

    public void setOssupdir(String ossupdir) {
        this.ossupdir = ossupdir;
    }

    public String getAlyloginsec() {
        return alyloginsec;
    }

    public void setAlyloginsec(String alyloginsec) {
        this.alyloginsec = alyloginsec;
    }

    public String getCplytab() {
        return cplytab;
    }

    public void setCplytab(String cplytab) {
        this.cplytab = cplytab;
    }

    public String getYymbtab() {
        return yymbtab;
    }

    public void setYymbtab(String yymbtab) {
        this.yymbtab = yymbtab;
    }

    public String getAudiotran() {
        return audiotran;
    }

    public void setAudiotran(String audiotran) {
        this.audiotran = audiotran;
    }

    public String getIsatwill() {
        return isatwill;
    }

    public void setIsatwill(String isatwill) {
        this.isatwill = isatwill;
    }

    public String getIscharge() {
        return ischarge;
    }

    public void setIscharge(String ischarge) {
        this.ischarge = ischarge;
    }

    public String getAppcfg() {
        return appcfg;
    }

    public void setAppcfg(String appcfg) {
        this.appcfg = appcfg;
    }

    public String getJbtasklist() {
        return jbtasklist;
    }

    public void setJbtasklist(String jbtasklist) {
        this.jbtasklist = jbtasklist;
    }

    public String getRewardjbtotal() {
        return rewardjbtotal;
    }

    public void setRewardjbtotal(String rewardjbtotal) {
        this.rewardjbtotal = rewardjbtotal;
    }

    /**
     * Returns 0 when the key was absent from the JSON.
     */
    public int getRmb2jb() {
        return rmb2jb;
    }

    public void setRmb2jb(int rmb2jb) {
        this.rmb2jb = rmb2jb;
    }

    public String getJbrechargelist() {
        return jbrechargelist;
    }

    public void setJbrechargelist(String jbrechargelist) {
        this.jbrechargelist = jbrechargelist;
    }

    public String getJbviplist() {
        return jbviplist;
    }

    public void setJbviplist(String jbviplist) {
        this.jbviplist = jbviplist;
    }

    public String getShareqrpre() {
        return shareqrpre;
    }

    public void setShareqrpre(String shareqrpre) {
        this.shareqrpre = shareqrpre;
    }

    public String getAlylogincode() {
        return alylogincode;
    }

    public void setAlylogincode(String alylogincode) {
        this.alylogincode = alylogincode;
    }

    public String getJbcashoutlist() {
        return jbcashoutlist;
    }

    public void setJbcashoutlist(String jbcashoutlist) {
        this.jbcashoutlist = jbcashoutlist;
    }

    public String getTtsjblist() {
        return ttsjblist;
    }

    public void setTtsjblist(String ttsjblist) {
        this.ttsjblist = ttsjblist;
    }

    public String getStartopenviptype() {
        return startopenviptype;
    }

    public void setStartopenviptype(String startopenviptype) {
        this.startopenviptype = startopenviptype;
    }

    public String getWkshareurlpre() {
        return wkshareurlpre;
    }

    public void setWkshareurlpre(String wkshareurlpre) {
        this.wkshareurlpre = wkshareurlpre;
    }

    /**
     * May return null; see the rewardjb field.
     */
    public RewardjbBean getRewardjb() {
        return rewardjb;
    }

    public void setRewardjb(RewardjbBean rewardjb) {
        this.rewardjb = rewardjb;
    }

    public String getWxqrurl() {
        return wxqrurl;
    }

    public void setWxqrurl(String wxqrurl) {
        this.wxqrurl = wxqrurl;
    }

    public String getVtimelist() {
        return vtimelist;
    }

    public void setVtimelist(String vtimelist) {
        this.vtimelist = vtimelist;
    }

    /**
     * Maps a JSON object whose keys are the strings "1" and "2"; Gson ignores any other keys.
     */
    public static class RewardjbBean {

        /**
         * The annotation is needed because "1" cannot be a Java field name; a missing key leaves
         * first at 0.
         */
        @SerializedName("1")
        public int first;
        /**
         * Same for key "2"; first and second are filled independently, so one may be present
         * without the other.
         */
        @SerializedName("2")
        public int second;

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }
}
