/*
 * Describes one background music track: ids, names, type and subtype strings, int length, score,
 * volume and sort fields, two long timestamps and a play marker. It is a plain holder, since each
 * getter returns its public field and each setter stores its argument without validation.
 * BgMusicResponse groups these beans into category lists.
 */
package com.yz.android.wzx.mvvm.model;

public class BgMusicBean {

    public int id;
    public String bgid;
    public String bgname;
    public String bgtype;
    public String bgsubtype;
    public String bgsubname;
    /**
     * bgtimelen, bgscore, vol and bgsortno are ints that default to 0 when unset. No unit or range
     * is enforced in this class.
     */
    public int bgtimelen;
    public int bgscore;
    public String bgmusicurl;
    public int vol;
    public String bgstatus;
    public int bgsortno;
    /**
     * ctime and utime are longs here, while BillCashResponse.BillCashBean keeps ctime as a String,
     * so the two models do not share a time type.
     */
    public long ctime;
    public long utime;
    public int playStatus;//标记播放中的音频

    public String getBgid() {
        return bgid;
    }

    public String getBgmusicurl() {
        return bgmusicurl;
    }

    public String getBgname() {
        return bgname;
    }

    public int getBgscore() {
        return bgscore;
    }

    public int getBgsortno() {
        return bgsortno;
    }

    public String getBgstatus() {
        return bgstatus;
    }

    public String getBgsubname() {
        return bgsubname;
    }

    public String getBgsubtype() {
        return bgsubtype;
    }

    public int getBgtimelen() {
        return bgtimelen;
    }

    public String getBgtype() {
        return bgtype;
    }

    public long getCtime() {
        return ctime;
    }

    public int getId() {
        return id;
    }

    public long getUtime() {
        return utime;
    }

    public int getVol() {
        return vol;
    }

    /**
     * playStatus is the only field here that both the getter and setter sections cover next to
     * each other. Its int states are not defined in this class, and setting it changes the shared
     * instance in place.
     */
    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setBgid(String bgid) {
        this.bgid = bgid;
    }

    public void setBgmusicurl(String bgmusicurl) {
        this.bgmusicurl = bgmusicurl;
    }

    public void setBgname(String bgname) {
        this.bgname = bgname;
    }

    public void setBgscore(int bgscore) {
        this.bgscore = bgscore;
    }

    public void setBgsortno(int bgsortno) {
        this.bgsortno = bgsortno;
    }

    public void setBgstatus(String bgstatus) {
        this.bgstatus = bgstatus;
    }

    public void setBgsubname(String bgsubname) {
        this.bgsubname = bgsubname;
    }

    public void setBgsubtype(String bgsubtype) {
        this.bgsubtype = bgsubtype;
    }

    public void setBgtimelen(int bgtimelen) {
        this.bgtimelen = bgtimelen;
    }

    public void setBgtype(String bgtype) {
        this.bgtype = bgtype;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }
}
