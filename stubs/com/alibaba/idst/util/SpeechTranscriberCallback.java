// Stand-in for the Alibaba NLS SDK's SpeechTranscriberCallback (events of a real-time transcription),
// written from its callers. Each event carries the JSON message described in SpeechTranscriber and a
// status code (0, or -1 for a failure).
package com.alibaba.idst.util;

public interface SpeechTranscriberCallback {

    void onTaskFailed(String msg, int code);

    void onTranscriptionStarted(String msg, int code);

    void onTranscriptionResultChanged(String msg, int code);

    void onTranscriptionCompleted(String msg, int code);

    void onSentenceBegin(String msg, int code);

    void onSentenceEnd(String msg, int code);

    void onChannelClosed(String msg, int code);
}
