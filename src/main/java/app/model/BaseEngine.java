/*
 * Base of the recognition engines. It holds the context, parameters and listener, and sends every
 * outcome through three report methods that call the listener only on the main thread, re-posting
 * themselves when called elsewhere. reportError and reportResult set finished, which AsrEngine
 * checks at asr.finish, and record lastResult. reportResult also writes the result to the local
 * recognition_result table. With TTS enabled, it then signs a synthesis request for the translated
 * text and hands it to the shared TtsPlayer. reportPartial leaves finished and lastResult
 * untouched.
 */
package app.model;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import common.util.Globals;

import com.baidu.android.common.util.DeviceId;

import app.speech.RecognizeListener;
import app.speech.translate.sdk.data.LanguageCode;
import app.speech.translate.sdk.data.RecognitionResult;
import app.speech.translate.sdk.data.ServerResponse;
import app.speech.translate.sdk.data.db.ResultDbHelper;
import app.speech.translate.sdk.data.db.ResultStore;
import app.digest.HashUtils;
import app.tts.BasePlayer;
import app.tts.DefaultPlayer;
import app.tts.PlayerFactory;
import app.tts.TtsPlayer;
import app.speech.translate.sdk.util.ThreadUtil;

import java.util.HashMap;
import java.util.UUID;

public abstract class BaseEngine {

    public Context context;
    public EngineParams params;
    public RecognizeListener listener;
    public ServerResponse lastResult;
    /**
     * Set by both final report methods and never cleared in this code; AsrEngine reads it to avoid
     * a second report at asr.finish.
     */
    public boolean finished;
    /**
     * Obtained lazily from PlayerFactory on the first report that needs speech, then reused.
     */
    public BasePlayer ttsSynthesizer;
    /** 是否正在播放语音合成结果 */
    public boolean playing;

    /**
     * 上报错误，回调在主线程中执行
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public final void reportError(final int code, final String msg) {
        // Both fields are set on the calling thread before the hop to the main thread, and set
        // again when the re-posted call runs.
        finished = true;
        lastResult = null;
        if (ThreadUtil.isMainThread()) {
            if (null != listener) {
                // Each error gets a fresh random recogId, and status 0 reports it as final, the
                // same status as a successful result.
                String recogId = UUID.randomUUID().toString();
                RecognitionResult res = new RecognitionResult();
                res.errorCode = code;
                res.errorMsg = msg;
                res.from = null;
                res.to = null;
                res.asrResult = null;
                res.transResult = null;
                res.recogId = recogId;
                listener.onResult(0, res);
            }
        } else {
            // Re-posting to the main thread keeps listener callbacks off SDK and executor threads.
            ThreadUtil.runOnMainThread(() -> reportError(code, msg));
        }
    }

    /**
     * 上报结果，回调在主线程中执行
     *
     * @param result 结果
     */
    public final void reportResult(final ServerResponse result) {
        finished = true;
        lastResult = result;
        if (ThreadUtil.isMainThread()) {
            if (null != listener) {
                RecognitionResult res = result.toResult();
                // 结果写入本地数据库
                ResultStore store = Globals.resultStore;
                if (null == store) {
                    if (null == Globals.database) {
                        Globals.database = new ResultDbHelper(context).getWritableDatabase();
                    }
                    if (null != Globals.database) {
                        Globals.resultStore = new ResultStore(Globals.database);
                    }
                    store = Globals.resultStore;
                }
                if (null != store && null != store.db) {
                    ContentValues values = new ContentValues();
                    values.put("_id", res.recogId);
                    values.put("error_code", res.errorCode);
                    values.put("error_msg", res.errorMsg);
                    values.put("lang_from", res.from);
                    values.put("lang_to", res.to);
                    values.put("asr_result", res.asrResult);
                    values.put("trans_result", res.transResult);
                    store.db.insert("recognition_result", null, values);
                }
                listener.onResult(0, res);
            }
            // Speech is requested even without a listener, but only for a successful result whose
            // target language is supported.
            if (params.ttsEnabled && lastResult != null // 需要进行语音合成的条件
                    && lastResult.errorCode == 0        // 识别和翻译结果需要有效 errorCode == 0
                    && LanguageCode.isSupported(lastResult.to)) {
                if (null == ttsSynthesizer) ttsSynthesizer = PlayerFactory.obtain(context, params);
                if (null != ttsSynthesizer) {
                    ttsSynthesizer.request = params;
                    ServerResponse response = lastResult;
                    // The cast requires PlayerFactory to return a DefaultPlayer.
                    DefaultPlayer player = (DefaultPlayer) ttsSynthesizer;
                    // Any playback already in progress is reset before the new request; the
                    // TtsPlayer instance is created once and shared by all players.
                    if (null != player.ttsPlayer) player.ttsPlayer.reset(true);
                    if (null == player.ttsPlayer) {
                        if (null == TtsPlayer.instance) TtsPlayer.instance = new TtsPlayer(player.context);
                        player.ttsPlayer = TtsPlayer.instance;
                    }
                    player.ttsPlayer.listener = null;
                    String text = response.transResult;
                    if (!TextUtils.isEmpty(text)) {
                        // '#' and '&' become spaces, so a#b&c is sent as a b c.
                        if (text.contains("#")) text = text.replaceAll("#", " ");
                        if (text.contains("&")) text = text.replaceAll("&", " ");
                    }
                    String to = response.to;
                    // languageType 为 1 且目标语言为英文时使用 "uk"
                    String ttsLanguage = player.request.languageType == 1 && LanguageCode.English.code.equals(to) ? "uk" : to;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("appid", player.request.appId);
                    map.put("from", response.from);
                    map.put("to", ttsLanguage);
                    map.put("q", text);
                    // The millisecond salt makes each signature differ even for the same text.
                    map.put("salt", String.valueOf(System.currentTimeMillis()));
                    map.put("cuid", DeviceId.getCUID(player.context));
                    map.put("imei", DeviceId.getIMEI(player.context));
                    map.put("mac", Globals.getMacAddress(player.context));
                    map.put("type", "2");
                    // The signature hashes appId, q, salt, cuid, imei, mac, type and secretKey
                    // concatenated in exactly this order; reordering them changes the hash.
                    map.put("sign", HashUtils.hash(player.request.appId + map.get("q") + map.get("salt")
                            + map.get("cuid") + map.get("imei") + map.get("mac")
                            + map.get("type") + player.request.secretKey));
                    player.ttsPlayer.fetchAndPlay("https://fanyi-api.baidu.com/api/trans/sdk/tts", map, response.id);
                }
            }
        } else {
            ThreadUtil.runOnMainThread(() -> reportResult(result));
        }
    }

    /**
     * 上报中间状态结果，回调在主线程中执行
     *
     * @param result 结果
     */
    public final void reportPartial(final String result) {
        // Unlike the other two report methods, the listener is checked before the thread hop.
        // finished and lastResult are left alone, so a partial does not count as a report at
        // asr.finish.
        if (null != listener) {
            if (ThreadUtil.isMainThread()) {
                String recogId = UUID.randomUUID().toString();
                RecognitionResult res = new RecognitionResult();
                res.errorCode = 0;
                res.errorMsg = null;
                res.from = null;
                res.to = null;
                res.asrResult = result;
                res.transResult = null;
                res.recogId = recogId;
                // Status 1 marks a partial; only asrResult carries the recognized text.
                listener.onResult(1, res);
            } else {
                ThreadUtil.runOnMainThread(() -> reportPartial(result));
            }
        }
    }

    public BaseEngine(Context context) {
        this.context = context;
    }

    public void setListener(RecognizeListener listener) {
        this.listener = listener;
    }

}
