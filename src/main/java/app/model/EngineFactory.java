/*
 * Caches one engine per appId in a static map, and all the engines share one event manager. Each
 * lookup reuses the cached engine but replaces its params with the new ones.
 */
package app.model;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.speech.EventManager;

import java.util.HashMap;
import java.util.Map;

/** 识别引擎工厂类 */
public class EngineFactory {

    public static Map<String, BaseEngine> engines = new HashMap<>();
    /** 多个Engine共享同一个EventManager */
    public static EventManager sharedEventManager;
    /**
     * 获取识别引擎实例
     *
     * @param context 上下文
     * @param params  参数
     * @return 返回与当前appId对应的引擎实例，appId为空时返回null
     */
    public static BaseEngine getEngine(Context context, EngineParams params) {
        // An empty appId returns null without touching the cache.
        if (TextUtils.isEmpty(params.appId)) return null;
        BaseEngine engine = engines.get(params.appId);
        if (null == engine) {
            // Every engine created here is an AsrEngine.
            engine = new AsrEngine(context); // 创建语音识别库实例
        }
        engine.params = params;
        engines.put(params.appId, engine);
        return engine;
    }

}
