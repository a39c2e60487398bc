/*
 * Groups a list of CouponResponse items with an isget string. Nothing assigns defaults, so both
 * stay null until set.
 */
package com.yz.android.wzx.mvvm.model;

import java.util.List;

public class CouponsResponse {


    public List<CouponResponse> couponList;

    public String isget;


    public List<CouponResponse> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponResponse> couponList) {
        this.couponList = couponList;
    }

    public String getIsget() {
        return isget;
    }

    public void setIsget(String isget) {
        this.isget = isget;
    }


}
