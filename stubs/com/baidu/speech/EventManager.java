// Stand-in for the Baidu speech SDK's EventManager (speech recognition and translation), written from
// its callers. Instead of Baidu's service it recognises speech with the system's
// pocketsphinx_continuous (Debian packages "pocketsphinx" and "pocketsphinx-en-us": US English
// only), and no installed package translates, so the "translation" it returns is the recognised
// text itself.
// On "asr.start" it listens by itself, as the SDK does: like the recorder's microphone stand-in it
// hears the audio file named by the system property "recorder.input" (decoded by the system's ffmpeg
// to 16 kHz mono 16-bit PCM) and silence after its end, or only silence without the property, in
// real time, until "asr.stop". Listeners get, on the Android main thread:
// - "asr.partial" with params {"result_type":"partial_result","best_result":"<text so far>","error":0}
//   for each word recognised;
// - after the stop, "asr.partial" with params {"result_type":"third_result"} and as data the UTF-8
//   JSON {"error_code":0,"error_msg":"success","id":"<uuid>","from":"<from>","to":"<to>",
//   "asr_result":"<text>","trans_result":"<text>"}, from and to being those of the start
//   parameter "decoder-server.pam"; when nothing was recognised, error_code is 7001, error_msg
//   "no recognition result" and both texts are empty;
// - when the start parameters ask for speech ("tts":1) and there is text, "asr.partial" with params
//   {"result_type":"tts_result"} and as data [2-byte LE length][JSON {"aue":3}][4-byte LE length]
//   [MP3 of the text spoken by ffmpeg's flite voice] (none when ffmpeg cannot make it);
// - "asr.finish" with params {"error":0,"sub_error":0,"desc":"success"}, or "error":1 and the
//   reason in "desc" when the recogniser or the input cannot be run.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Pocketsphinx;
import standin.RecorderInput;

public class EventManager {

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    /** The recognition listening now, or null. */
    private Session session;

    EventManager() {
    }

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public synchronized void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name)) {
            if (session != null) {
                session.stop();
            }
            session = new Session(JSON.parseObject(params));
            new Thread(session, "EventManager").start();
        } else if ("asr.stop".equals(name) && session != null) {
            session.stop();
            session = null;
        }
    }

    private void post(String name, JSONObject params, byte[] data) {
        String json = params.toJSONString();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener listener : listeners) {
                listener.onEvent(name, json, data, 0, data == null ? 0 : data.length);
            }
        });
    }

    /** One recognition, from "asr.start" to "asr.stop". */
    private class Session implements Runnable {

        private final JSONObject params;
        private boolean stopped;
        /** The sentences recognised so far. */
        private final StringBuilder text = new StringBuilder();

        Session(JSONObject params) {
            this.params = params;
        }

        synchronized void stop() {
            stopped = true;
        }

        private synchronized boolean isStopped() {
            return stopped;
        }

        @Override
        public void run() {
            Process recognizer = null;
            Process input = null;
            try {
                recognizer = Pocketsphinx.start("/dev/stdin");
                Process running = recognizer;
                Thread reader = new Thread(() -> readResults(running), "EventManager-reader");
                reader.start();
                input = RecorderInput.open("s16le", 16000);
                InputStream in = input == null ? null : input.getInputStream();
                boolean ended = in == null;
                // 40 ms of 16 kHz 16-bit audio
                byte[] chunk = new byte[1280];
                long next = System.nanoTime();
                try (OutputStream out = recognizer.getOutputStream()) {
                    while (!isStopped()) {
                        int n = ended ? 0 : in.readNBytes(chunk, 0, chunk.length);
                        if (n < chunk.length) {
                            ended = true;
                            Arrays.fill(chunk, n, chunk.length, (byte) 0);
                        }
                        out.write(chunk);
                        out.flush();
                        next += 40_000_000L;
                        long delay = next - System.nanoTime();
                        if (delay > 0) {
                            Thread.sleep(delay / 1_000_000, (int) (delay % 1_000_000));
                        }
                    }
                }
                reader.join();
                if (recognizer.waitFor() != 0) {
                    throw new IOException("pocketsphinx_continuous exited with " + recognizer.exitValue());
                }
                String result = text.toString();
                JSONObject pam = JSON.parseObject(params.getString("decoder-server.pam"));
                JSONObject response = new JSONObject()
                        .fluentPut("error_code", result.isEmpty() ? 7001 : 0)
                        .fluentPut("error_msg", result.isEmpty() ? "no recognition result" : "success")
                        .fluentPut("id", UUID.randomUUID().toString())
                        .fluentPut("from", pam == null ? null : pam.getString("from"))
                        .fluentPut("to", pam == null ? null : pam.getString("to"))
                        .fluentPut("asr_result", result)
                        .fluentPut("trans_result", result);
                post("asr.partial", new JSONObject().fluentPut("result_type", "third_result"),
                        response.toJSONString().getBytes(StandardCharsets.UTF_8));
                byte[] speech = params.getIntValue("tts") == 1 && !result.isEmpty() ? speak(result) : null;
                if (speech != null) {
                    post("asr.partial", new JSONObject().fluentPut("result_type", "tts_result"), speech);
                }
                post("asr.finish", new JSONObject().fluentPut("error", 0).fluentPut("sub_error", 0)
                        .fluentPut("desc", "success"), null);
            } catch (Exception e) {
                post("asr.finish", new JSONObject().fluentPut("error", 1).fluentPut("sub_error", 0)
                        .fluentPut("desc", e.toString()), null);
            } finally {
                if (recognizer != null) {
                    recognizer.destroy();
                }
                if (input != null) {
                    input.destroy();
                }
            }
        }

        /**
         * Reads pocketsphinx's output: for each utterance a line with the text, then one line
         * "word start end confidence" for each word, from "<s>" to "</s>".
         */
        private void readResults(Process recognizer) {
            String sentence = null;
            StringBuilder words = new StringBuilder();
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(recognizer.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] fields = line.trim().split("\\s+");
                    if (!Pocketsphinx.isWordTime(fields)) {
                        sentence = line.trim();
                        words.setLength(0);
                        continue;
                    }
                    if (sentence == null || sentence.isEmpty()) {
                        continue;
                    }
                    // "hello(2)" is the second pronunciation of "hello"
                    String word = fields[0].replaceAll("\\(\\d+\\)$", "");
                    if ("</s>".equals(word)) {
                        text.append(text.length() == 0 ? "" : " ").append(sentence);
                        sentence = null;
                    } else if (Pocketsphinx.isSpoken(word)) {
                        words.append(words.length() == 0 ? "" : " ").append(word);
                        String partial = text.length() == 0 ? words.toString() : text + " " + words;
                        post("asr.partial", new JSONObject().fluentPut("result_type", "partial_result")
                                .fluentPut("best_result", partial).fluentPut("error", 0), null);
                    }
                }
            } catch (IOException ignored) {
                // the session ends with what was read
            }
        }
    }

    /**
     * The "tts_result" data: the text spoken by ffmpeg's flite voice, as MP3 (aue 3); null when ffmpeg
     * cannot make it.
     */
    private static byte[] speak(String text) throws IOException, InterruptedException {
        File textFile = File.createTempFile("tts", ".txt");
        try {
            Files.write(textFile.toPath(), text.getBytes(StandardCharsets.UTF_8));
            Process synthesizer = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error",
                    "-f", "lavfi", "-i", "flite=textfile='" + textFile.getPath() + "'", "-f", "mp3", "-")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            byte[] audio = synthesizer.getInputStream().readAllBytes();
            if (synthesizer.waitFor() != 0) {
                return null;
            }
            byte[] json = "{\"aue\":3}".getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) json.length).array());
            data.write(json);
            data.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(audio.length).array());
            data.write(audio);
            return data.toByteArray();
        } finally {
            textFile.delete();
        }
    }
}
