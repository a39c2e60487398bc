/*
 * Validates its arguments and binds to the engine cached for the config's appId; setting a
 * listener installs it on that engine.
 */
package app.speech;

import android.content.Context;

import app.model.BaseEngine;
import app.model.EngineFactory;

/** 语音识别器 */
public class SpeechRecognizer {

    public final BaseEngine engine;
    /**
     * 构造函数
     *
     * @param context 上下文
     * @param config  配置信息
     */
    public SpeechRecognizer(Context context, RecognizerConfig config) {
        if (null == context) throw new IllegalArgumentException("Parameter of [context] can't be null!");
        if (null == config) throw new IllegalArgumentException("Parameter of [config] can't be null!");
        // The config already rejects an empty appId, so this engine is not null; recognizers with
        // the same appId share it, and the last listener set wins.
        engine = EngineFactory.getEngine(context, config.toEngineParams());
    }

    /** 设置识别结果回调 */
    public void setRecognizeListener(RecognizeListener listener) {
        if (null != engine) engine.setListener(listener);
    }
}
