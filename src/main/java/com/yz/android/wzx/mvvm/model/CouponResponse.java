/*
 * Holds one coupon record as fourteen String fields plus an in-memory selection flag, and lets it
 * move between Android components as a Parcelable. writeToParcel writes the fourteen strings in
 * declaration order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The two lists must change together: adding, removing or reordering a field on one side
 * only shifts every later value into the wrong field. isSelected stays outside that stream.
 */
package com.yz.android.wzx.mvvm.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponResponse implements Parcelable {

    public String cjsubtype;
    public String cjtype;
    public String desp;
    public String etime;
    public String jb;
    public String jbtj;
    public String mint;
    public String rmb;
    public String rmbtj;
    public String status;
    public String usedesp;
    public String yhqdesp;
    public String yhqid;
    public String yhqtype;

    /**
     * Selection state kept only in memory. Neither parcel method writes or reads it, so a copy
     * rebuilt through CREATOR always starts at false.
     */
    public boolean isSelected;


    /**
     * Rebuilds an instance by reading strings in exactly the order writeToParcel wrote them, and a
     * null written for a field comes back as null. This is the only constructor, so every instance
     * of this class is built from a Parcel.
     */
    public CouponResponse(Parcel source) {
        this.cjsubtype = source.readString();
        this.cjtype = source.readString();
        this.desp = source.readString();
        this.etime = source.readString();
        this.jb = source.readString();
        this.jbtj = source.readString();
        this.mint = source.readString();
        this.rmb = source.readString();
        this.rmbtj = source.readString();
        this.status = source.readString();
        this.usedesp = source.readString();
        this.yhqdesp = source.readString();
        this.yhqid = source.readString();
        this.yhqtype = source.readString();
    }


    /**
     * Factory the Android framework uses to turn parcel data back into CouponResponse objects.
     * newArray allocates an array of the requested size with every slot null.
     */
    public static final Creator<CouponResponse> CREATOR = new Creator<CouponResponse>() {
        @Override
        public CouponResponse createFromParcel(Parcel source) {
            return new CouponResponse(source);
        }

        @Override
        public CouponResponse[] newArray(int size) {
            return new CouponResponse[size];
        }
    };

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCjsubtype() {
        return cjsubtype;
    }

    public void setCjsubtype(String cjsubtype) {
        this.cjsubtype = cjsubtype;
    }

    public String getCjtype() {
        return cjtype;
    }

    public void setCjtype(String cjtype) {
        this.cjtype = cjtype;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getJb() {
        return jb;
    }

    public void setJb(String jb) {
        this.jb = jb;
    }

    public String getJbtj() {
        return jbtj;
    }

    public void setJbtj(String jbtj) {
        this.jbtj = jbtj;
    }

    public String getMint() {
        return mint;
    }

    public void setMint(String mint) {
        this.mint = mint;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getRmbtj() {
        return rmbtj;
    }

    public void setRmbtj(String rmbtj) {
        this.rmbtj = rmbtj;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsedesp() {
        return usedesp;
    }

    public void setUsedesp(String usedesp) {
        this.usedesp = usedesp;
    }

    public String getYhqdesp() {
        return yhqdesp;
    }

    public void setYhqdesp(String yhqdesp) {
        this.yhqdesp = yhqdesp;
    }

    public String getYhqid() {
        return yhqid;
    }

    public void setYhqid(String yhqid) {
        this.yhqid = yhqid;
    }

    public String getYhqtype() {
        return yhqtype;
    }

    public void setYhqtype(String yhqtype) {
        this.yhqtype = yhqtype;
    }

    /**
     * Returns 0 because the object carries only strings, with no file descriptors or other special
     * contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. The flags argument is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cjsubtype);
        dest.writeString(this.cjtype);
        dest.writeString(this.desp);
        dest.writeString(this.etime);
        dest.writeString(this.jb);
        dest.writeString(this.jbtj);
        dest.writeString(this.mint);
        dest.writeString(this.rmb);
        dest.writeString(this.rmbtj);
        dest.writeString(this.status);
        dest.writeString(this.usedesp);
        dest.writeString(this.yhqdesp);
        dest.writeString(this.yhqid);
        dest.writeString(this.yhqtype);
    }


}
