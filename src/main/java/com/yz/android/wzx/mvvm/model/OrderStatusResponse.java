/*
 * Holds an order status string and an extdata string, each null until set. Neither is parsed or
 * checked here.
 */
package com.yz.android.wzx.mvvm.model;

public class OrderStatusResponse {
    public String status;
    public String extdata;

    public String getExtdata() {
        return extdata;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
