/*
 * Carries one banner entry as six plain fields: description, id, image, name, an int type and a
 * URL. Getters and setters read and write the same public fields with no checks, so nulls and any
 * bannerType value pass through unchanged.
 */
package com.yz.android.wzx.mvvm.model;

public class BannerResponse {
    public String bannerDesp;
    public String bannerId;
    public String bannerImg;
    public String bannerName;
    /**
     * bannerType is the only numeric field and defaults to 0 when unset. No allowed values are
     * defined or checked in this class.
     */
    public int bannerType;
    public String bannerUrl;

    public String getBannerDesp() {
        return bannerDesp;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getBannerName() {
        return bannerName;
    }

    public int getBannerType() {
        return bannerType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerDesp(String bannerDesp) {
        this.bannerDesp = bannerDesp;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
