package app.speech.translate.sdk.data;

/**
 * One recognition outcome handed to RecognizeListener: the recognised text (asrResult) and its
 * translation (transResult), or an error code and message.
 */
public class RecognitionResult {
    public int errorCode;
    public String errorMsg;
    public String from;
    public String to;
    public String asrResult;
    public String transResult;
    public String recogId;
}
