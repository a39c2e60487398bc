/*
 * Validated app credentials and feature switches, which toEngineParams converts into the
 * EngineParams an engine reads; ttsEnabled defaults to true.
 */
package app.speech;

import android.text.TextUtils;

import common.util.Globals;

import com.baidu.speech.utils.LogUtil;

import app.model.EngineParams;

/** 识别配置信息 */
public class RecognizerConfig {

    public final String appId;
    public final String secretKey;
    public boolean translateEnabled;
    public boolean ttsEnabled = true;
    public int languageType = 0;
    public int audioFormat;

    /**
     * 创建配置
     *
     * @param appId     App Id
     * @param secretKey App Key
     */
    public RecognizerConfig(String appId, String secretKey) {
        // An empty or null appId or secretKey is rejected with IllegalArgumentException before any
        // field is set.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("Parameter of [appId] can't be empty!");
        }
        if (TextUtils.isEmpty(secretKey)) {
            throw new IllegalArgumentException("Parameter of [secretKey] can't be empty!");
        }
        this.appId = appId;
        this.secretKey = secretKey;

        // Constructing any config resets these process-wide logging settings.
        Globals.debug = false;
        LogUtil.setLogLevel(7);
    }

    public EngineParams toEngineParams() {
        // cancelled and soundStart are not copied and keep their EngineParams defaults of false
        // and 0.
        EngineParams params = new EngineParams();
        params.appId = appId;
        params.secretKey = secretKey;
        params.translateEnabled = translateEnabled;
        params.ttsEnabled = ttsEnabled;
        params.languageType = languageType;
        params.audioFormat = audioFormat;
        return params;
    }

}
