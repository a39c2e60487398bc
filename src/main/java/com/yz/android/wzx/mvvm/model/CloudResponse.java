/*
 * Represents one cloud file entry: ids, file name and URL, an int size, source type, status, owner
 * strings and long timestamps. It also carries view state for selection, visibility and playing.
 * Each member is a public field with a matching getter and setter, so both access paths change the
 * same value. Unlike AudioResponse, it implements no interface, so it has no Parcel form and no
 * getItemType.
 */
package com.yz.android.wzx.mvvm.model;

public class CloudResponse {
    public long ctime;
    public String did;
    public String fileid;
    public String filename;
    public String fileurl;
    public int id;
    public String qd;
    /**
     * size is an int, so it cannot hold values above Integer.MAX_VALUE. No unit is fixed in this
     * class.
     */
    public int size;
    public String sourcetype;
    public String status;
    public String uid;
    public long utime;
    public String wkid;

    /**
     * isSelect and isShow start false for each new instance. isSelect() and isShow() read these
     * fields directly, while setSelect and setShow write them.
     */
    public boolean isSelect = false;
    public boolean isShow = false;

    /**
     * Unlike in AudioResponse, this marker is never written anywhere for transfer, so it lives
     * only on the instance itself.
     */
    public int playStatus;//标记播放中的音频

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQd() {
        return qd;
    }

    public void setQd(String qd) {
        this.qd = qd;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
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

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public String getWkid() {
        return wkid;
    }

    public void setWkid(String wkid) {
        this.wkid = wkid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
}
