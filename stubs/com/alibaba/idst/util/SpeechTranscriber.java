// Stand-in for the Alibaba NLS SDK's SpeechTranscriber (real-time transcription), written from its
// callers. Instead of the cloud service it recognises speech with the system's
// pocketsphinx_continuous (Debian packages "pocketsphinx" and "pocketsphinx-en-us": US English
// only). start() runs one recogniser process for the session and sendAudio() streams the 16 kHz
// mono 16-bit PCM to it. For each utterance the recogniser finds, the callback gets SentenceBegin,
// then ResultChanged for each word the sentence grows by (when intermediate results are enabled),
// then SentenceEnd with the whole sentence. stop() ends the input, waits for the last results and
// then reports TranscriptionCompleted and ChannelClosed. Callbacks come from the recogniser's reader
// thread, except TranscriptionStarted, which comes from start(). The messages are JSON:
// {"header":{"namespace":"SpeechTranscriber","name":"SentenceEnd","task_id":"..."},
//  "payload":{"index":1,"result":"hello world","begin_time":160,"time":1120}}
// where index counts the sentences of the session and the times are in ms from the session start
// (time is the end of the text so far). A failure (TaskFailed) has "status_text" in its header and
// no payload.
package com.alibaba.idst.util;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import standin.Pocketsphinx;

public class SpeechTranscriber {

    private final SpeechTranscriberCallback callback;
    private final String taskId = UUID.randomUUID().toString().replace("-", "");
    private boolean intermediateResult;
    private Process recognizer;
    /** The recogniser's input while the session runs, null before start() and after stop(). */
    private OutputStream audio;
    private Thread reader;

    SpeechTranscriber(SpeechTranscriberCallback callback) {
        this.callback = callback;
    }

    /** The local recogniser needs no token. */
    public void setToken(String token) {
    }

    /** The local recogniser needs no app key. */
    public void setAppkey(String appkey) {
    }

    public void enableIntermediateResult(boolean enable) {
        intermediateResult = enable;
    }

    /** pocketsphinx writes lower-case words without punctuation; this option changes nothing. */
    public void enablePunctuationPrediction(boolean enable) {
    }

    /** pocketsphinx writes numbers as words; this option changes nothing. */
    public void enableInverseTextNormalization(boolean enable) {
    }

    public synchronized int start() {
        if (recognizer != null) {
            return -1;
        }
        try {
            recognizer = Pocketsphinx.start("/dev/stdin");
        } catch (IOException e) {
            callback.onTaskFailed(failure(e.toString()), -1);
            return -1;
        }
        audio = recognizer.getOutputStream();
        callback.onTranscriptionStarted(message("TranscriptionStarted", null), 0);
        reader = new Thread(this::readResults, "SpeechTranscriber");
        reader.start();
        return 0;
    }

    public synchronized int sendAudio(byte[] data, int length) {
        if (audio == null) {
            return -1;
        }
        try {
            audio.write(data, 0, length);
            audio.flush();
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    public int stop() {
        Thread running;
        synchronized (this) {
            if (audio == null) {
                return -1;
            }
            try {
                audio.close();
            } catch (IOException ignored) {
                // the recogniser has gone; its reader reports that
            }
            audio = null;
            running = reader;
        }
        try {
            running.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return 0;
    }

    /**
     * Reads pocketsphinx's output: for each utterance a line with the text, then one line
     * "word start end confidence" for each word (times in seconds), from "<s>" to "</s>".
     */
    private void readResults() {
        int index = 0;
        String sentence = null;
        StringBuilder words = new StringBuilder();
        long begin = -1;
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(recognizer.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (!Pocketsphinx.isWordTime(fields)) {
                    sentence = line.trim();
                    words.setLength(0);
                    begin = -1;
                    continue;
                }
                if (sentence == null || sentence.isEmpty()) {
                    continue;
                }
                // "hello(2)" is the second pronunciation of "hello"
                String word = fields[0].replaceAll("\\(\\d+\\)$", "");
                long start = Math.round(Double.parseDouble(fields[1]) * 1000);
                long end = Math.round(Double.parseDouble(fields[2]) * 1000);
                if ("</s>".equals(word)) {
                    if (begin >= 0) {
                        callback.onSentenceEnd(message("SentenceEnd", payload(index, sentence, begin, end)), 0);
                    }
                    sentence = null;
                } else if (Pocketsphinx.isSpoken(word)) {
                    if (begin < 0) {
                        begin = start;
                        index++;
                        callback.onSentenceBegin(message("SentenceBegin", payload(index, "", begin, begin)), 0);
                    }
                    words.append(words.length() == 0 ? "" : " ").append(word);
                    if (intermediateResult) {
                        callback.onTranscriptionResultChanged(
                                message("TranscriptionResultChanged", payload(index, words.toString(), begin, end)), 0);
                    }
                }
            }
            int exitCode = recognizer.waitFor();
            if (exitCode == 0) {
                callback.onTranscriptionCompleted(message("TranscriptionCompleted", null), 0);
            } else {
                callback.onTaskFailed(failure("pocketsphinx_continuous exited with " + exitCode), -1);
            }
        } catch (IOException e) {
            callback.onTaskFailed(failure(e.toString()), -1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        callback.onChannelClosed(message("ChannelClosed", null), 0);
    }

    private static JSONObject payload(int index, String result, long beginTime, long time) {
        return new JSONObject().fluentPut("index", index).fluentPut("result", result)
                .fluentPut("begin_time", beginTime).fluentPut("time", time);
    }

    private String message(String name, JSONObject payload) {
        JSONObject header = new JSONObject().fluentPut("namespace", "SpeechTranscriber")
                .fluentPut("name", name).fluentPut("task_id", taskId);
        JSONObject message = new JSONObject().fluentPut("header", header);
        if (payload != null) {
            message.put("payload", payload);
        }
        return message.toJSONString();
    }

    private String failure(String reason) {
        JSONObject header = new JSONObject().fluentPut("namespace", "SpeechTranscriber")
                .fluentPut("name", "TaskFailed").fluentPut("task_id", taskId).fluentPut("status_text", reason);
        return new JSONObject().fluentPut("header", header).toJSONString();
    }
}
