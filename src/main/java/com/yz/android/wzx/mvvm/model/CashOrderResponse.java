/*
 * Order result returned by the server: an order id, an Alipay order string and a nested object
 * with the WeChat payment fields. Gson fills the fields by name, and the nested bean turns back
 * into JSON through toString so it can be handed to PayUtils.payByWeChat.
 */
package com.yz.android.wzx.mvvm.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 下单结果：订单号、支付宝订单串、微信支付参数
 */
public class CashOrderResponse {

    public String crgid;
    public String orderstr4alipay;
    public Orderparams4webchatBean orderparams4webchat;

    public String getCrgid() {
        return crgid;
    }

    public String getOrderstr4alipay() {
        return orderstr4alipay;
    }

    public Orderparams4webchatBean getOrderparams4webchat() {
        return orderparams4webchat;
    }

    /**
     * 微信支付参数，toString() 为JSON
     */
    public static class Orderparams4webchatBean {

        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * "package" is a Java keyword, so the JSON key is mapped onto packageValue; this mapping
         * works in both directions.
         */
        @SerializedName("package")
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;

        @Override
        public String toString() {
            // The JSON produced here is what PayUtils.payByWeChat parses back into this class.
            return new Gson().toJson(this);
        }
    }
}
