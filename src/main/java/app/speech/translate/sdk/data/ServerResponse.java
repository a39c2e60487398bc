package app.speech.translate.sdk.data;

import org.json.JSONObject;

/**
 * The speech-translate server's "third_result" message (the recognised sentence and its
 * translation). JSON shape:
 * <pre>
 * {"error_code": 0, "error_msg": "", "id": "...", "from": "zh", "to": "en",
 *  "asr_result": "你好", "trans_result": "Hello"}
 * </pre>
 * error_code 0 means success; id identifies the sentence (it is also the tts request's id).
 */
public class ServerResponse {
    public int errorCode;
    public String errorMsg;
    public String id;
    public String from;
    public String to;
    public String asrResult;
    public String transResult;
    /** Set once the tts audio of this result has arrived. */
    public boolean complete;

    public static ServerResponse parse(JSONObject json) {
        ServerResponse response = new ServerResponse();
        response.errorCode = json.optInt("error_code");
        response.errorMsg = json.optString("error_msg");
        response.id = json.optString("id");
        response.from = json.optString("from");
        response.to = json.optString("to");
        response.asrResult = json.optString("asr_result");
        response.transResult = json.optString("trans_result");
        return response;
    }

    public RecognitionResult toResult() {
        RecognitionResult result = new RecognitionResult();
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        result.from = from;
        result.to = to;
        result.asrResult = asrResult;
        result.transResult = transResult;
        result.recogId = id;
        return result;
    }
}
