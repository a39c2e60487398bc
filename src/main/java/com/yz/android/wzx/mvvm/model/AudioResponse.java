/*
 * Holds one audio record: ids, status strings, several URL fields, lengths, timestamps and a
 * folder marker, plus view state for selection, visibility, play marker and merge position.
 * Instances cross Android component boundaries as a Parcelable. writeToParcel writes a fixed
 * sequence of fields, and the Parcel constructor reads them back in that same sequence, with
 * CREATOR as the entry point the platform calls. As a MultiItemEntity, each entry is asked by a
 * multi-item list adapter for getItemType, which picks folder or file level from the isfolder
 * string. Fields are public and also have getters and setters, so both routes change the same
 * state.
 */
package com.yz.android.wzx.mvvm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AudioResponse implements Parcelable, MultiItemEntity {

    /**
     * These are the view-type numbers that getItemType returns: 0 for a file row and 1 for a
     * folder row. Any adapter that registers layouts must key them on these same two values.
     */
    public static final int TYPE_LEVEL_FILE = 0;
    public static final int TYPE_LEVEL_FOLDER = 1;

    public int id;
    public String status;
    public String phonenum;
    public String wkname;
    public String wkid;
    public String did;
    public String qrystatus;
    public long audiolength;
    public String provider;
    public String audiolocalurl;
    public int audiosc;
    public String audiourl;
    public String texturl;
    public String texturlnew;
    public String shareurl;
    public String wordurl;
    public String lrcurl;
    public String exttype;
    public String type;
    public String scene;
    public String language;
    public String crgstatus;
    public String crgid;
    public String processstatus;
    public String uid;
    public long utime;
    public long ctime;
    public long transfertime;
    public String failreason;
    public String isitfree;

    public String textpre;

    public String getTextpre() {
        return textpre;
    }

    public void setTextpre(String textpre) {
        this.textpre = textpre;
    }

    public String prevfolder;
    public String iscloud;
    /**
     * getItemType compares this as a string. Null, empty or any value other than exactly "1"
     * therefore counts as file level.
     */
    public String isfolder;//"1"为folder层级,其余为file层级
    /**
     * The int states are not interpreted in this class. Unlike the flags below, it is written to
     * the parcel, so it survives a round trip.
     */
    public int playStatus;//标记播放中的音频
    /**
     * isSelect and isShow start false and are not written by writeToParcel. An instance rebuilt
     * from a Parcel has both false, whatever the sender held.
     */
    public boolean isSelect = false;
    public boolean isShow = false;
    /**
     * This starts at 0 and, like isSelect and isShow, is left out of writeToParcel, so a parceled
     * copy comes back with 0.
     */
    public int mergeIndex = 0;  //音频合并时index

    /**
     * Leaves every field at its Java default (null strings, 0 numbers, false flags) for callers to
     * fill in afterwards through setters or the public fields.
     */
    public AudioResponse() {
    }

    /**
     * Sets only these six fields; all others stay at their defaults. For example, id is 0 and
     * isfolder is null, which getItemType reports as file level (0).
     */
    public AudioResponse(String wkname, String audiolocalurl, String type, String scene, long audiolength, long ctime) {
        this.wkname = wkname;
        this.audiolocalurl = audiolocalurl;
        this.type = type;
        this.scene = scene;
        this.audiolength = audiolength;
        this.ctime = ctime;
    }

    public long getAudiolength() {
        return audiolength;
    }

    public void setAudiolength(long audiolength) {
        this.audiolength = audiolength;
    }

    public String getAudiolocalurl() {
        return audiolocalurl;
    }

    public void setAudiolocalurl(String audiolocalurl) {
        this.audiolocalurl = audiolocalurl;
    }

    public int getAudiosc() {
        return audiosc;
    }

    public void setAudiosc(int audiosc) {
        this.audiosc = audiosc;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getCrgid() {
        return crgid;
    }

    public void setCrgid(String crgid) {
        this.crgid = crgid;
    }

    public String getCrgstatus() {
        return crgstatus;
    }

    public void setCrgstatus(String crgstatus) {
        this.crgstatus = crgstatus;
    }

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

    public String getExttype() {
        return exttype;
    }

    public void setExttype(String exttype) {
        this.exttype = exttype;
    }

    public String getFailreason() {
        return failreason;
    }

    public void setFailreason(String failreason) {
        this.failreason = failreason;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIscloud() {
        return iscloud;
    }

    public void setIscloud(String iscloud) {
        this.iscloud = iscloud;
    }

    public String getIsfolder() {
        return isfolder;
    }

    public void setIsfolder(String isfolder) {
        this.isfolder = isfolder;
    }

    public String getIsitfree() {
        return isitfree;
    }

    public void setIsitfree(String isitfree) {
        this.isitfree = isitfree;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLrcurl() {
        return lrcurl;
    }

    public void setLrcurl(String lrcurl) {
        this.lrcurl = lrcurl;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public String getPrevfolder() {
        return prevfolder;
    }

    public void setPrevfolder(String prevfolder) {
        this.prevfolder = prevfolder;
    }

    public String getProcessstatus() {
        return processstatus;
    }

    public void setProcessstatus(String processstatus) {
        this.processstatus = processstatus;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getQrystatus() {
        return qrystatus;
    }

    public void setQrystatus(String qrystatus) {
        this.qrystatus = qrystatus;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTexturl() {
        return texturl;
    }

    public void setTexturl(String texturl) {
        this.texturl = texturl;
    }

    public long getTransfertime() {
        return transfertime;
    }

    public void setTransfertime(long transfertime) {
        this.transfertime = transfertime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getWkname() {
        return wkname;
    }

    public void setWkname(String wkname) {
        this.wkname = wkname;
    }

    public String getWordurl() {
        return wordurl;
    }

    public void setWordurl(String wordurl) {
        this.wordurl = wordurl;
    }

    public String getTexturlnew() {
        return texturlnew;
    }

    public void setTexturlnew(String texturlnew) {
        this.texturlnew = texturlnew;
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

    public int getMergeIndex() {
        return mergeIndex;
    }

    public void setMergeIndex(int mergeIndex) {
        this.mergeIndex = mergeIndex;
    }

    /**
     * Returns 0 because none of the values written by writeToParcel is a file descriptor, so no
     * special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 35 fields in a fixed order. A Parcel carries no names, so the Parcel constructor must
     * read the same types in the same sequence. Adding, removing or reordering one write without
     * the matching read shifts every later value, for example a readString landing where a long
     * was written. Null strings pass through writeString and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.audiosc);
        dest.writeString(this.audiourl);
        dest.writeString(this.audiolocalurl);
        dest.writeString(this.crgid);
        dest.writeString(this.crgstatus);
        dest.writeLong(this.ctime);
        dest.writeString(this.did);
        dest.writeString(this.exttype);
        dest.writeInt(this.id);
        dest.writeString(this.language);
        dest.writeString(this.processstatus);
        dest.writeString(this.qrystatus);
        dest.writeString(this.shareurl);
        dest.writeString(this.status);
        dest.writeString(this.texturl);
        dest.writeString(this.texturlnew);
        dest.writeString(this.wordurl);
        dest.writeString(this.lrcurl);
        dest.writeLong(this.transfertime);
        dest.writeString(this.type);
        dest.writeString(this.uid);
        dest.writeLong(this.utime);
        dest.writeString(this.wkid);
        dest.writeString(this.wkname);
        dest.writeString(this.phonenum);
        dest.writeString(this.textpre);
        dest.writeString(this.failreason);
        dest.writeString(this.isitfree);
        dest.writeString(this.provider);
        dest.writeString(this.prevfolder);
        dest.writeString(this.iscloud);
        dest.writeString(this.isfolder);
        dest.writeString(this.scene);
        // playStatus is written as an int here and read back by readInt just before the final
        // readLong.
        dest.writeInt(this.playStatus);
        // audiolength is the last value, written as a long, and must stay paired with the
        // constructor's final readLong.
        dest.writeLong(this.audiolength);
    }

    /**
     * Reads values in exactly the writeToParcel order and types. Fields that were never written
     * keep their declared initial values: isSelect false, isShow false, mergeIndex 0.
     */
    public AudioResponse(Parcel in) {
        // The first read is an int because the first write is audiosc as an int.
        this.audiosc = in.readInt();
        this.audiourl = in.readString();
        this.audiolocalurl = in.readString();
        this.crgid = in.readString();
        this.crgstatus = in.readString();
        this.ctime = in.readLong();
        this.did = in.readString();
        this.exttype = in.readString();
        this.id = in.readInt();
        this.language = in.readString();
        this.processstatus = in.readString();
        this.qrystatus = in.readString();
        this.shareurl = in.readString();
        this.status = in.readString();
        this.texturl = in.readString();
        this.texturlnew = in.readString();
        this.wordurl = in.readString();
        this.lrcurl = in.readString();
        this.transfertime = in.readLong();
        this.type = in.readString();
        this.uid = in.readString();
        this.utime = in.readLong();
        this.wkid = in.readString();
        this.wkname = in.readString();
        this.phonenum = in.readString();
        this.textpre = in.readString();
        this.failreason = in.readString();
        this.isitfree = in.readString();
        this.provider = in.readString();
        this.prevfolder = in.readString();
        this.iscloud = in.readString();
        this.isfolder = in.readString();
        this.scene = in.readString();
        this.playStatus = in.readInt();
        this.audiolength = in.readLong();
    }

    /**
     * The Android framework looks up a static field named CREATOR of type Parcelable.Creator to
     * unparcel this class. Renaming or removing it makes unmarshalling fail at runtime.
     */
    public static final Parcelable.Creator<AudioResponse> CREATOR = new Parcelable.Creator<AudioResponse>() {
        @Override
        public AudioResponse createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which owns the read order.
            return new AudioResponse(source);
        }

        @Override
        public AudioResponse[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as required when typed
            // arrays are unparceled.
            return new AudioResponse[size];
        }
    };

    /**
     * Uses "1".equals(isfolder), so a null isfolder throws no exception. "1" gives 1 (folder),
     * while "0", "", " 1" or null all give 0 (file).
     */
    @Override
    public int getItemType() {
        if ("1".equals(isfolder)) {
            return TYPE_LEVEL_FOLDER;
        } else {
            return TYPE_LEVEL_FILE;
        }
    }
}
