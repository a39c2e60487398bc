/*
 * Initialises app-wide services when the process starts and exposes them through static fields.
 * onCreate caches the application context and the status bar height. It then resets the stored
 * channel and fills channel, version and py_pid from the JSON channel block embedded in the APK,
 * and reports them as an analytics event. After that it builds the shared OSS client, the database
 * manager, the gallery picker configuration and the push service. Umeng statistics start in
 * onCreate only when the first-launch flag is already false; otherwise initAfterAgreement has to
 * start them.
 */
package com.yz.android.wzx.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;
import com.meituan.android.walle.ChannelReader;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import base.OssCredentialProvider;
import app.config.AppConfig;
import app.cache.DbManager;
import api.AppUtils;
import app.util.NetworkUtils;
import app.util.DeviceUtil;
import app.widget.GlideImageLoader;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends MultiDexApplication {

    public static Bundle launchExtras;

    /**
     * Assigned in onCreate, so it holds the application object that the system created.
     */
    public static BaseApplication instance;

    public static Context appContext;

    public static OSS ossClient;

    public static BaseApplication getInstance() {
        if (instance == null) {
            synchronized (BaseApplication.class) {
                if (instance == null) {
                    instance = new BaseApplication();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the channel that onCreate stored; when it is non-empty it is passed to UMConfigure,
     * and otherwise the overload without a channel is used.
     */
    public void initUmeng() {
        String channel = NetworkUtils.getString(appContext, "channel", "");
        if (!TextUtils.isEmpty(channel)) {
            UMConfigure.init(appContext, "", "" + channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        } else {
            UMConfigure.init(appContext, UMConfigure.DEVICE_TYPE_PHONE, "");
        }
        UMConfigure.setProcessEvent(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must be set before initStatusBarHeight and the NetworkUtils calls, which all read
        // appContext.
        appContext = getApplicationContext();
        initStatusBarHeight();
        RxFFmpegInvoke.getInstance().setDebug(false);
        // Clears any stored channel from an earlier run, so only a channel found in this APK's
        // channel block is kept.
        NetworkUtils.putString(appContext, "channel", "");

        try {
            String name = "1.0.1";
            String[] split = name.split("\\.");
            String serCode = String.format("", Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
            NetworkUtils.putString(appContext, "app_version", serCode);
        } catch (Exception e) {
            e.getMessage();
        }

        try{
            ApplicationInfo appInfo = this.getApplicationInfo();
            if (appInfo != null) {
                Map<String, String> metaData = null;
                String apkPath = appInfo.sourceDir;
                File readFile= new File(apkPath);
                try {
                    // ChannelReader.getRaw reads the raw JSON block from the APK file at
                    // sourceDir; a null result leaves metaData null, and each top-level key is
                    // then copied as a string.
                    String json = ChannelReader.getRaw(readFile);
                    if (json != null) {
                        JSONObject jsonObject = new JSONObject(json);
                        Iterator<?> keys = jsonObject.keys();
                        metaData = new HashMap<>();
                        while ( keys.hasNext() ) {
                            String key = keys.next().toString();
                            String value = jsonObject.getString(key);
                            metaData.put(key, value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed block is treated like a missing one, so none of its values are
                    // stored.
                    metaData = null;
                }
                // Only non-empty values overwrite stored ones; for example, a block without py_pid
                // leaves any earlier py_pid in place.
                if (metaData != null) {
                    JSONObject extraMetaJson = new JSONObject(metaData);
                    String channel = extraMetaJson.optString("channel");
                    String pyPid = extraMetaJson.optString("py_pid");
                    String appVersion = extraMetaJson.optString("");
                    if (!TextUtils.isEmpty(pyPid)) {
                        NetworkUtils.putString(appContext, "py_pid", pyPid);
                    }
                    if (!TextUtils.isEmpty(channel)) {
                        NetworkUtils.putString(appContext, "channel", channel);
                    }
                    if (!TextUtils.isEmpty(appVersion)) {
                        NetworkUtils.putString(appContext, "app_version", appVersion);
                    }
                }
                // The event is sent whenever appInfo exists, even when metaData is null, and it
                // uses the channel read back after any update.
                String channel = NetworkUtils.getString(appContext, "channel", "");
                Map<String, Object> map = new HashMap<>();
                map.put("info", metaData);
                map.put("channel", channel);
                MobclickAgent.onEventObject(appContext, "app_info", map);
            }
        } catch (Throwable e){
            e.printStackTrace();
        }

        //初始化oss
        OssCredentialProvider credentialProvider = new OssCredentialProvider(this);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // Socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        // A failed request is retried at most twice, and each attempt uses the 15-second connect
        // and socket timeouts above.
        conf.setMaxErrorRetry(2);
        // For an endpoint given by IP address the SDK sends this as the Host header; no effect for a domain name.
        conf.setIpWithHeader(java.net.URI.create(AppConfig.baseUrl).getAuthority());
        OSSLog.enableLog();
        ossClient = new OSSClient(this, AppConfig.baseUrl, credentialProvider, conf);
        // Called only for its side effect of creating the database manager at startup.
        DbManager.getInstance();

        // Gallery picker options: camera, edit, square crop, rotate and preview, with images
        // loaded through GlideImageLoader.
        FunctionConfig.Builder optionsBuilder = new FunctionConfig.Builder();
        optionsBuilder.setEnableCamera(true);
        optionsBuilder.setEnableEdit(true);
        optionsBuilder.setEnableCrop(true);
        optionsBuilder.setEnableRotate(true);
        optionsBuilder.setCropSquare(true);
        optionsBuilder.setEnablePreview(true);
        FunctionConfig options = optionsBuilder.build();

        GlideImageLoader loader = new GlideImageLoader();
        CoreConfig.Builder configBuilder = new CoreConfig.Builder(getBaseContext(), loader, ThemeConfig.DEFAULT);
        configBuilder.setFunctionConfig(options);
        CoreConfig config = configBuilder.build();
        GalleryFinal.init(config);


        //开启个推
        PushManager.getInstance().initialize(this);
        DeviceUtil.checkManufacturer();
        // first_launch defaults to true, so on a fresh install Umeng waits for initAfterAgreement;
        // this method only reads the flag.
        SharedPreferences preferences = getSharedPreferences("sp_store_ly", MODE_PRIVATE);
        if (!preferences.getBoolean("first_launch", true)) {
            initUmeng();
        }
    }

    /**
     * 用户同意协议后初始化统计（首次启动时 onCreate 不初始化）
     */
    public void initAfterAgreement() {
        initUmeng();
    }

    private void initStatusBarHeight() {
        int viewHeight;
        // getIdentifier returns 0 when the platform has no such dimension, and the stored height
        // then falls back to 0.
        int identifier = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            viewHeight = appContext.getResources().getDimensionPixelSize(identifier);
        } else {
            viewHeight = 0;
        }
        AppUtils.viewHeight = viewHeight;
    }

}
