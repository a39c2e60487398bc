/*
 * Describes one provider entry with a numeric id, long time fields and text fields. It also keeps
 * an isSelected flag that lives only in this instance.
 */
package com.yz.android.wzx.mvvm.model;

public class ProviderResponse {

    /**
     * Every new object starts unselected, and setSelected is the only method here that changes the
     * flag.
     */
    public boolean isSelected = false;

    /**
     * ctime and utime are long here, unlike the String fields of the same names in LoginResponse.
     * They can be compared numerically without parsing, and an unset value reads as 0.
     */
    public long ctime;
    public String desp;
    public int id;
    /**
     * isitfree is a String, not a boolean, so deciding on it means comparing text.
     */
    public String isitfree;
    public String provider;
    public String status;
    public long utime;

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsitfree() {
        return isitfree;
    }

    public void setIsitfree(String isitfree) {
        this.isitfree = isitfree;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
