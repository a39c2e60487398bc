/*
 * Receives speech SDK events for one app's engine and turns them into partial texts, final results
 * or errors through the BaseEngine report methods. onEvent routes each asr.partial event by
 * result_type to partial text, synthesized audio or the embedded third-party JSON, and closes the
 * session on asr.finish. When params.cancelled is set and languageCode is supported, the parsed
 * response is held in thirdResult. It is reported only after a TTS payload arrives or at
 * asr.finish, and ttsDone records which of the two came first. Audio bytes are handed to the
 * audioSender executor.
 */
package app.model;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import app.tts.TaskExecutor;

import app.speech.translate.sdk.data.LanguageCode;
import app.speech.translate.sdk.data.ServerResponse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class AsrEngine extends BaseEngine implements EventListener {

    /**
     * Shared with every other engine through EngineFactory.sharedEventManager, which the first
     * constructed engine creates.
     */
    public EventManager eventManager;
    /**
     * Its executor receives one AudioTask for each TTS payload whose aue is 3.
     */
    public TaskExecutor audioSender;
    /** 请求的结果（识别及翻译结果） */
    public ServerResponse thirdResult;
    /** 是否已收到语音合成结果 */
    public boolean ttsDone;
    /** 语言编码 */
    public String languageCode;
    public boolean speaking;
    /** 是否已向 eventManager 注册本引擎 */
    public boolean listenerRegistered;

    public AsrEngine(Context context) {
        super(context);
        // Lazy creation keeps one shared asr event manager; later engines reuse it instead of
        // creating another.
        if (null == EngineFactory.sharedEventManager) EngineFactory.sharedEventManager = EventManagerFactory.create(context, "asr");
        eventManager = EngineFactory.sharedEventManager;
        audioSender = new TaskExecutor();
    }

    /**
     * Finds the first '{' in the raw bytes from which a JSONObject parses. Each failed attempt
     * drops that brace and searches on, so for xx{bad{"a":1} the first try fails and the second
     * succeeds. With no parsable object, outerJson stays null and the error code falls back to
     * 600000.
     */
    public final void parseThirdResult(String event, byte[] data) {
        String outerJson = null;
        if (null != data) {
            String rawResult = new String(data);
            int index;
            while ((index = rawResult.indexOf('{')) >= 0) {
                rawResult = rawResult.substring(index);
                try {
                    JSONObject json = new JSONObject(rawResult);
                    outerJson = json.toString();
                    break;
                } catch (Exception ignored) {
                    rawResult = rawResult.substring(1);
                }
            }
        }
        ServerResponse response = null;
        if (!TextUtils.isEmpty(outerJson)) {
            try {
                response = ServerResponse.parse(new JSONObject(outerJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The stash is made even when response is null or carries an error; asr.finish checks it
        // before reporting.
        if (params.cancelled && LanguageCode.isSupported(languageCode)) {
            // 暂存第三方结果，待语音合成结果或 asr.finish 时上报
            thirdResult = response;
        } else if (response != null && response.errorCode == 0) {
            reportResult(response);
        } else {
            // A null response, meaning no JSON was found or it failed to parse, reports 600000;
            // otherwise the response's own nonzero errorCode is passed on.
            final int code = null == response ? 600000 : response.errorCode;
            reportError(code, "[" + event + "] Json third parse failed: \n" + outerJson);
        }
    }

    /**
     * The params argument shadows the params field, so engine settings are read as this.params.
     */
    @Override
    public void onEvent(String event, String params, byte[] data, int offset, int length) {
        if ("asr.partial".equals(event)) {
            try {
                JSONObject json = new JSONObject(params);
                String resultType = json.optString("result_type");
                // Partial texts are reported only with translation enabled; without it, a
                // partial_result falls through to the other result types and matches none of them.
                if (this.params.translateEnabled && "partial_result".equals(resultType)) {
                    if (json.optInt("error") == 0) {
                        String bestResult = json.optString("best_result");
                        if (!TextUtils.isEmpty(bestResult)) reportPartial(bestResult);
                    }
                } else if ("tts_result".equals(resultType)) {
                    handleTtsResult(data, offset, length);
                } else if ("third_result".equals(resultType)) {
                    parseThirdResult(event, data);
                }
            } catch (JSONException e) {
                reportError(600000, "[" + event + "] Json params parse failed:\n " + params);
            }
        } else if ("asr.finish".equals(event)) {
            try {
                JSONObject json = new JSONObject(params);
                int error = json.optInt("error");
                int subError = json.optInt("sub_error");
                // sub_error takes precedence over error: sub_error 12 reports 600012 even when
                // error is also set, and only one error is reported here.
                if (subError != 0) {
                    // 覆盖error
                    reportError(600000 + subError, "[" + event + "] Recognize failed with sub_error: " + subError + "\n" + params);
                } else if (error != 0) {
                    reportError(600000 + error, "[" + event + "] Recognize failed with error: " + error + "\n" + params);
                }
                // The stash is reported here only when stashing was in effect, recognition
                // succeeded and no TTS payload has already reported it.
                if (error == 0 && this.params.cancelled && LanguageCode.isSupported(languageCode) && !ttsDone) {
                    if (thirdResult != null && thirdResult.errorCode == 0) {
                        reportResult(thirdResult);
                    } else {
                        final int code = null == thirdResult ? 600000 : thirdResult.errorCode;
                        reportError(code, "[" + event + "] asr.finish no tts and no third: \n" + params);
                    }
                } else if (!finished) {
                    // 尚未上报任何结果
                    final int code = null == thirdResult ? 600000 : thirdResult.errorCode;
                    // This path reports an error only if nothing was reported yet; a reportError
                    // just above has already set finished, so no second error follows it.
                    reportError(code, "[" + event + "] asr.finish no tts and no third: \n" + params);
                }
            } catch (JSONException e) {
                reportError(600000, "[" + event + "] Json params parse failed: \n" + params);
            }
        }
    }

    /**
     * Layout example: with offset 0 and length bytes 05 00, jsonLength is 5, the JSON sits at
     * 2..6, the 4-byte audio length at 7..10, and the audio starts at 11.
     */
    public final void handleTtsResult(byte[] data, int offset, int length) {
        int ret;
        try {
            // 小端序：2 字节参数长度 + JSON 参数 + 4 字节音频长度 + 音频数据
            ShortBuffer buffer = ByteBuffer.wrap(data, offset, 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            ret = 0;
            short jsonLength = buffer.get(0);
            int jsonStart = offset + 2;
            int audioLengthStart = jsonStart + jsonLength;
            int audioStart = audioLengthStart + 4;
            // ret -1 means the header points past the array; no audio is sent and the stash is not
            // reported.
            if (audioStart >= data.length) {
                ret = -1;
            } else {
                String json = new String(data, jsonStart, jsonLength);
                int aue = new JSONObject(json).optInt("aue");
                int audioLength = ByteBuffer.wrap(data, audioLengthStart, 4).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(0);
                // A payload with another aue still counts as received: ret stays 0 and the stash
                // is reported.
                if (aue == 3) {
                    audioSender.executor.submit(new TaskExecutor.AudioTask(data, audioStart, audioLength));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or buffer failure leaves ttsDone false, so asr.finish can still report the
            // stash.
            ret = -2;
        }
        if (ret == 0) {
            ttsDone = true;
            // The stashed response is marked complete before it is reported; without a stash, only
            // ttsDone changes.
            ServerResponse thirdResult = this.thirdResult;
            if (null != thirdResult) {
                thirdResult.complete = true;
                reportResult(thirdResult);
            }
        }
    }

}
