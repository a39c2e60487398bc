/*
 * Handles callbacks from the push SDK's intent service. Each arriving notification posts an
 * UpdateOrdersEvent(true) on the default EventBus. A newly reported client id is stored and
 * uploaded with device and network details through ApiService, but only when READ_PHONE_STATE is
 * granted and the id differs from the stored one. Incoming transmitted messages get a feedback
 * receipt sent back through PushManager.
 */
package com.yz.android.wzx.service;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.yz.android.wzx.base.BaseApplication;
import com.yz.android.wzx.event.UpdateOrdersEvent;

import api.ApiService;
import app.observer.ClientIdObserver;
import app.util.AppUtil;
import app.util.DeviceIdUtils;
import app.util.NetworkUtils;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 个推服务类
 */

public class LYIntentService extends GTIntentService {

    /**
     * Subscription released in onDestroy; it is disposed only when set and not already disposed.
     */
    public Disposable disposable;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isDisposed check keeps a second onDestroy, or an already finished stream, from
        // disposing twice.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 通知到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        String appId = gtNotificationMessage.getAppid();
        String taskid = gtNotificationMessage.getTaskId();
        String messageid = gtNotificationMessage.getMessageId();
        String pkg = gtNotificationMessage.getPkgName();
        String clientId = gtNotificationMessage.getClientId();

        String title = gtNotificationMessage.getTitle();
        String content = gtNotificationMessage.getContent();

        // The event always carries true and none of the fields read above, so every arriving
        // notification asks subscribers for the same refresh.
        EventBus.getDefault().post(new UpdateOrdersEvent(true));

    }

    /**
     * 通知点击监听
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        String appId = gtNotificationMessage.getAppid();
        String taskid = gtNotificationMessage.getTaskId();
        String messageid = gtNotificationMessage.getMessageId();
        String pkg = gtNotificationMessage.getPkgName();
        String clientId = gtNotificationMessage.getClientId();

        String title = gtNotificationMessage.getTitle();
        String content = gtNotificationMessage.getContent();
    }

    /**
     * 接收个推clientId
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // The client id stored on the last call, empty when none is kept; comparing it with
        // clientId skips the upload when the SDK reports the same id again.
        String gtId = NetworkUtils.getString(BaseApplication.appContext, "gt_id", "");
        boolean hasPermission = AppUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE);
// 1. 有读取手机标识权限，就上传个推id
// 2. 个推id和上一次不相等，就上传个推id
        if (hasPermission && !gtId.equals(clientId)) {
            //将个推id记录
            NetworkUtils.putString(BaseApplication.appContext, "gt_id", clientId);
            // These stored device identifiers decide both whether to upload and which client type
            // to send.
            String bmei = NetworkUtils.getString(BaseApplication.appContext, "bimei", "");
            String smei = NetworkUtils.getString(BaseApplication.appContext, "simei", "");
            String did = NetworkUtils.getString(BaseApplication.appContext, "did", "");
// 三个参数全部为空时，清空记录的个推id，不上传
            if (TextUtils.isEmpty(bmei) && TextUtils.isEmpty(smei) && TextUtils.isEmpty(did)) {
                // Clearing gt_id, instead of keeping the new id, lets a later callback with the
                // same clientId pass the equality check above and try the upload again.
                NetworkUtils.putString(BaseApplication.appContext, "gt_id", "");
                return;
            }

            // "0" whenever did is non-empty, else "1"; for example did="" and bmei="x" gives "1",
            // and reaching this line means at least one of the three values is non-empty.
            String clientType = !TextUtils.isEmpty(did) ? "0" : "1";
            String networkType = AppUtil.getNetworkType(this);
            String phoneBrand = Build.BRAND;
            String phoneScale = Build.MODEL;
            String iphoneType = String.valueOf(DeviceIdUtils.getDeviceType(this));
            // Reads gt_id after it was set to clientId above, so the uploaded value is the newly
            // reported id.
            String getuiUrl = NetworkUtils.getString(BaseApplication.appContext, "gt_id", "");

            // The upload result is handled by a ClientIdObserver built with this service.
            ApiService.uploadClientInfo(clientType, networkType, phoneBrand, phoneScale, iphoneType, getuiUrl)
                    .subscribe(new ClientIdObserver(this));
        }
    }

    /**
     * 透传消息到达
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String appId = gtTransmitMessage.getAppid();
        String taskId = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        String pkg = gtTransmitMessage.getPkgName();
        String clientId = gtTransmitMessage.getClientId();
        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskId, messageid, 90001);
        if (payload != null) {
            // The String constructor decodes the payload bytes with the platform default charset.
            String data = new String(payload);
        }
    }

    /**
     * 推送服务在线状态改变
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    /**
     * 命令回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        String s = "onReceiveCommandResult -> " + gtCmdMessage;
    }

}
