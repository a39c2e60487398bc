// Stand-in for the Alibaba NLS SDK's NlsClient, written from its callers: it creates the
// SpeechTranscriber requests, and release() stops any of them still running.
package com.alibaba.idst.util;

import java.util.ArrayList;
import java.util.List;

public class NlsClient {

    private final List<SpeechTranscriber> transcribers = new ArrayList<>();

    public SpeechTranscriber createTranscriberRequest(SpeechTranscriberCallback callback) {
        SpeechTranscriber transcriber = new SpeechTranscriber(callback);
        transcribers.add(transcriber);
        return transcriber;
    }

    public void release() {
        for (SpeechTranscriber transcriber : transcribers) {
            transcriber.stop();
        }
        transcribers.clear();
    }
}
