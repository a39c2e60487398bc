/*
 * Groups two nested records that are carried together: UserInfoBean with fifteen fields and
 * UserRichBean with twenty-three. Both nested classes are static, so each can be created and
 * filled without an enclosing LoginResponse. The outer object only holds one reference to each.
 * Nothing here links the two records or checks that their shared uid, status, ctime and utime
 * fields agree.
 */
package com.yz.android.wzx.mvvm.model;

public class LoginResponse {

    /**
     * Either reference stays null until it is assigned. The getters return the field unchanged, so
     * code reading a nested field through them needs a null check first.
     */
    public UserInfoBean userinfo;
    public UserRichBean userrich;

    public UserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public UserRichBean getUserrich() {
        return userrich;
    }

    public void setUserrich(UserRichBean userrich) {
        this.userrich = userrich;
    }

    /**
     * Static nested record with fifteen public fields. id is the only int; every other field is a
     * String, including ctime and utime, so no date parsing happens here.
     */
    public static class UserInfoBean {

        public String alipayunqid;
        public String avatar;
        public String ctime;
        /**
         * did matches the name of the single field in DeviceInfoResponse, but the classes share no
         * code, so any link between the two values comes from the code that fills them.
         */
        public String did;
        /**
         * Primitive int, so an unset value reads as 0 rather than null, and that 0 cannot be told
         * apart from a real id of 0.
         */
        public int id;
        /**
         * A String rather than a boolean, so checks against it are text comparisons. Calling
         * equals on it while it is null throws NullPointerException.
         */
        public String isnew;
        public String nickname;
        public String parentuid;
        public String pass;
        public String phone;
        public String status;
        /**
         * UserRichBean has its own uid field. The two are separate copies, and nothing here keeps
         * them in step.
         */
        public String uid;
        public String utime;
        public String wechatopenid;
        public String wechatunqid;

        public String getAlipayunqid() {
            return alipayunqid;
        }

        public void setAlipayunqid(String alipayunqid) {
            this.alipayunqid = alipayunqid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getParentuid() {
            return parentuid;
        }

        public void setParentuid(String parentuid) {
            this.parentuid = parentuid;
        }

        public String getPass() {
            return pass;
        }

        public void setPass(String pass) {
            this.pass = pass;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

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

        public String getWechatopenid() {
            return wechatopenid;
        }

        public void setWechatopenid(String wechatopenid) {
            this.wechatopenid = wechatopenid;
        }

        public String getWechatunqid() {
            return wechatunqid;
        }

        public void setWechatunqid(String wechatunqid) {
            this.wechatunqid = wechatunqid;
        }
    }

    /**
     * Static nested record with twenty-three fields. bakjb and jb are the only ints, so those two
     * read as 0 when unset while the other twenty-one read as null.
     */
    public static class UserRichBean {

        /**
         * As ints, bakjb and jb can be used in arithmetic directly. A sum past the int range wraps
         * silently: for example, 2147483647 plus 1 gives -2147483648.
         */
        public int bakjb;
        public String ctime;
        /**
         * The day counts, amounts and totals below are Strings, so any arithmetic needs parsing
         * first. Integer.parseInt on null or on non-numeric text throws NumberFormatException.
         */
        public String daygrandsons;
        public String dayjbcash;
        public String dayjbcashrmb;
        public String daysons;
        public String granum;
        /**
         * Kept as text, not a boolean. Nothing here converts it, so callers decide by comparing
         * strings.
         */
        public String isvalidvip;
        public int jb;
        public String jbcash;
        public String jbcashed;
        public String jbcashedrmb;
        /**
         * jbcashidx is a String like its neighbours, even though its counterpart jb above is an
         * int. Mixing the two in one calculation needs a conversion.
         */
        public String jbcashidx;
        public String jbcashrmb;
        public String jbfgran;
        public String jbfson;
        public String sonnum;
        /**
         * Separate from UserInfoBean.status; each record's status is read and set independently.
         */
        public String status;
        public String uid;
        public String utime;
        public String vippower;
        /**
         * viptime is stored as a String with no format check. Comparing it with the current time
         * requires converting it elsewhere first.
         */
        public String viptime;
        public String viptype;

        public int getBakjb() {
            return bakjb;
        }

        public void setBakjb(int bakjb) {
            this.bakjb = bakjb;
        }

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

        public String getIsvalidvip() {
            return isvalidvip;
        }

        public void setIsvalidvip(String isvalidvip) {
            this.isvalidvip = isvalidvip;
        }

        public int getJb() {
            return jb;
        }

        public void setJb(int jb) {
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
}
