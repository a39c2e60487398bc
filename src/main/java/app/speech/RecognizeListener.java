/*
 * Receives engine results; status 1 marks partial text, 0 final results or errors.
 */
package app.speech;

import app.speech.translate.sdk.data.RecognitionResult;

/**
 * 翻译结果回调接口
 */
public interface RecognizeListener {

    void onResult(int status, RecognitionResult result);

}
