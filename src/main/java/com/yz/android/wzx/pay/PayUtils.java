/*
 * Starts a payment through WeChat or Alipay from a payload the server supplied, then reports the
 * outcome to PayListenerRegistry. init must run first, because both paths use the stored context.
 * WeChat success and failure arrive later through the WeChat callback activity, and only a failed
 * send is reported here. Alipay runs payV2 on a new thread and posts the result back to the main
 * thread, where success and pending both lead to an order-status query on the server.
 */
package com.yz.android.wzx.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yz.android.wzx.mvvm.model.CashOrderResponse;

import java.util.Map;

/**
 * 调起支付：渠道 1 微信（参数为微信支付参数的JSON），渠道 2 支付宝（参数为订单串）。
 * 结果经 PayListenerRegistry 分发；是否已支付由页面向服务器查询订单状态得知
 */
public class PayUtils {

    /**
     * Static and set by init; payByAlipay casts it to Activity, so for Alipay it must be an
     * Activity.
     */
    public static Context context;

    public static void init(Context context) {
        PayUtils.context = context;
    }

    /**
     * Any channel other than 1 or 2 does nothing and notifies no one.
     */
    public static void pay(int channel, String payload) {
        if (channel == 1) {
            payByWeChat(payload);
        } else if (channel == 2) {
            payByAlipay(payload);
        }
    }

    // 微信支付，结果由微信回调到 WXPayEntryActivity
    public static void payByWeChat(String json) {
        // The payload has the shape of Orderparams4webchatBean, for example the string from its
        // toString.
        CashOrderResponse.Orderparams4webchatBean params = new Gson().fromJson(json, CashOrderResponse.Orderparams4webchatBean.class);
        IWXAPI api = WXAPIFactory.createWXAPI(context, params.appid);
        api.registerApp(params.appid);
        PayReq req = new PayReq();
        req.appId = params.appid;
        req.partnerId = params.partnerid;
        req.prepayId = params.prepayid;
        req.packageValue = params.packageValue;
        req.nonceStr = params.noncestr;
        req.timeStamp = params.timestamp;
        req.sign = params.sign;
        // sendReq returning false means the request never reached WeChat, so failure is reported
        // right away; otherwise nothing is reported here.
        if (!api.sendReq(req)) {
            PayListenerRegistry.getInstance(context).notifyPayFailed();
        }
    }

    // 支付宝支付，payV2 需在子线程调用，结果回到主线程分发
    public static void payByAlipay(String orderInfo) {
        Activity activity = (Activity) context;
        // A handler on the main looper brings the result back so listeners run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // payV2 blocks until the user finishes in Alipay; true asks the SDK to show its
            // loading indicator.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String resultStatus = result.get("resultStatus");
            handler.post(() -> {
                PayListenerRegistry registry = PayListenerRegistry.getInstance(activity);
                // 9000 支付成功，8000 处理中：都以服务器的订单状态为准
                if ("9000".equals(resultStatus) || "8000".equals(resultStatus)) {
                    registry.notifyPayFinished();
                } else if ("6001".equals(resultStatus)) {
                    registry.notifyPayCancel();
                } else {
                    registry.notifyPayFailed();
                }
            });
        }).start();
    }
}
