/*
 * Error code and message passed from response callbacks to the views through errorData.
 */
package com.yz.android.wzx.mvvm.model;

/**
 * 请求失败的错误码和错误信息
 */
public class ErrorBean {

    /**
     * For server replies this holds the rc value, which is never 0 in that case.
     */
    public int errorCode;
    public String errorMsg;

    public ErrorBean(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
