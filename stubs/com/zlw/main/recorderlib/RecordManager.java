// Stand-in for ZlwAudioRecorder's RecordManager (a fork that adds startRecording(fileName, scene)),
// written from its callers. It stands in for the microphone: it hears the audio file named by the
// system property "recorder.input" (decoded by the system's ffmpeg to mono PCM at the configured
// sample rate and width) and silence after its end, or only silence without the property. On a
// background thread, paced in real time, it records 40 ms chunks and hands each one to the data,
// sound-size (dB) and FFT listeners on the Android main thread. pause() writes the recording so far
// and holds the input where it is until resume(); stop() writes <recordDir><fileName><extension> as
// MP3 (encoded by ffmpeg), WAV or raw PCM and passes that file to the result listener.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper.RecordState;
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import fftlib.Complex;

import standin.RecorderInput;

/**
 * Drives one recording at a time. The synchronized start, pause, resume and stop methods of the
 * single instance set a requested state that the Recording thread polls between chunks, and
 * startRecording does nothing while a recording is held. stop() drops the recording at once, so a
 * new one can start while the old thread is still writing its file. The path, format, sample rate
 * and width are fixed when the recording starts; any encoding other than 8-bit records 16-bit.
 * Each posted callback reads the listener fields only when it runs on the main thread.
 */
public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private RecordConfig config = new RecordConfig();
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordSoundSizeListener soundSizeListener;
    private RecordDataListener dataListener;
    private RecordFftDataListener fftDataListener;
    /** The recording being made, or null. */
    private Recording recording;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in needs no context and writes no log. */
    public void init(Application application, boolean showLog) {
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        dataListener = listener;
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        fftDataListener = listener;
    }

    /** scene labels the recording in the fork; the stand-in does not use it. */
    public synchronized void startRecording(String fileName, String scene) {
        if (recording != null) {
            return;
        }
        recording = new Recording(new File(config.getRecordDir() + fileName + config.getFormat().getExtension()),
                config.getFormat(), config.getSampleRate(), config.getEncodingConfig() == AudioFormat.ENCODING_PCM_8BIT);
        new Thread(recording, "RecordManager").start();
    }

    public synchronized void pause() {
        if (recording != null) {
            recording.request(RecordState.PAUSE);
        }
    }

    public synchronized void resume() {
        if (recording != null) {
            recording.request(RecordState.RECORDING);
        }
    }

    public synchronized void stop() {
        if (recording != null) {
            recording.request(RecordState.STOP);
            recording = null;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void postState(RecordState state) {
        post(() -> {
            if (stateListener != null) {
                stateListener.onStateChange(state);
            }
        });
    }

    /** One recording, made on its own thread. */
    private class Recording implements Runnable {

        private final File file;
        private final RecordConfig.RecordFormat format;
        private final int sampleRate;
        private final boolean eightBit;
        /** The state asked for by the caller: RECORDING, PAUSE or STOP. */
        private RecordState state = RecordState.RECORDING;

        Recording(File file, RecordConfig.RecordFormat format, int sampleRate, boolean eightBit) {
            this.file = file;
            this.format = format;
            this.sampleRate = sampleRate;
            this.eightBit = eightBit;
        }

        synchronized void request(RecordState requested) {
            if (requested == RecordState.STOP
                    || (requested == RecordState.PAUSE && state == RecordState.RECORDING)
                    || (requested == RecordState.RECORDING && state == RecordState.PAUSE)) {
                state = requested;
                notifyAll();
            }
        }

        @Override
        public void run() {
            byte[] chunk = new byte[sampleRate / 25 * (eightBit ? 1 : 2)];
            long period = 40_000_000L;
            File pcm = null;
            Process input = null;
            try {
                pcm = File.createTempFile("record", ".pcm");
                input = RecorderInput.open(eightBit ? "u8" : "s16le", sampleRate);
                InputStream in = input == null ? null : input.getInputStream();
                boolean ended = in == null;
                try (OutputStream out = new FileOutputStream(pcm)) {
                    postState(RecordState.RECORDING);
                    long next = System.nanoTime();
                    while (true) {
                        RecordState s;
                        synchronized (this) {
                            s = state;
                        }
                        if (s == RecordState.PAUSE) {
                            out.flush();
                            writeFile(pcm);
                            postState(RecordState.PAUSE);
                            synchronized (this) {
                                while (state == RecordState.PAUSE) {
                                    wait();
                                }
                                s = state;
                            }
                            if (s == RecordState.RECORDING) {
                                postState(RecordState.RECORDING);
                            }
                            next = System.nanoTime();
                        }
                        if (s == RecordState.STOP) {
                            break;
                        }
                        int n = ended ? 0 : in.readNBytes(chunk, 0, chunk.length);
                        if (n < chunk.length) {
                            ended = true;
                            Arrays.fill(chunk, n, chunk.length, eightBit ? (byte) 0x80 : 0);
                        }
                        byte[] data = chunk.clone();
                        out.write(data);
                        deliver(data);
                        next += period;
                        long delay = next - System.nanoTime();
                        if (delay > 0) {
                            Thread.sleep(delay / 1_000_000, (int) (delay % 1_000_000));
                        }
                    }
                }
                postState(RecordState.STOP);
                writeFile(pcm);
                post(() -> {
                    if (resultListener != null) {
                        resultListener.onResult(file);
                    }
                });
                postState(RecordState.FINISH);
            } catch (Exception e) {
                post(() -> {
                    if (stateListener != null) {
                        stateListener.onError(e.toString());
                    }
                });
            } finally {
                if (input != null) {
                    input.destroy();
                }
                if (pcm != null) {
                    pcm.delete();
                }
            }
        }

        private void deliver(byte[] data) {
            double[] samples = new double[data.length / (eightBit ? 1 : 2)];
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            double sum = 0;
            for (int i = 0; i < samples.length; i++) {
                // on the 16-bit scale
                samples[i] = eightBit ? ((data[i] & 0xff) - 128) * 256 : buffer.getShort(i * 2);
                sum += samples[i] * samples[i];
            }
            double rms = Math.sqrt(sum / samples.length);
            int soundSize = rms > 1 ? (int) (20 * Math.log10(rms)) : 0;
            byte[] fft = spectrum(samples);
            post(() -> {
                if (dataListener != null) {
                    dataListener.onData(data);
                }
                if (soundSizeListener != null) {
                    soundSizeListener.onSoundSize(soundSize);
                }
                if (fftDataListener != null) {
                    fftDataListener.onFftData(fft);
                }
            });
        }

        /** Writes the PCM recorded so far to the recording file in its format. */
        private void writeFile(File pcm) throws IOException, InterruptedException {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            if (format == RecordConfig.RecordFormat.MP3) {
                Process encoder = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-y",
                        "-f", eightBit ? "u8" : "s16le", "-ar", String.valueOf(sampleRate), "-ac", "1",
                        "-i", pcm.getPath(), file.getPath())
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                if (encoder.waitFor() != 0) {
                    throw new IOException("ffmpeg could not write " + file);
                }
            } else if (format == RecordConfig.RecordFormat.WAV) {
                int dataLength = (int) pcm.length();
                int bits = eightBit ? 8 : 16;
                ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLength)
                        .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                        .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                        .putShort((short) 1).putShort((short) 1).putInt(sampleRate)
                        .putInt(sampleRate * bits / 8).putShort((short) (bits / 8)).putShort((short) bits)
                        .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLength);
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(header.array());
                    Files.copy(pcm.toPath(), out);
                }
            } else {
                Files.copy(pcm.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Magnitudes of the spectrum of the largest power-of-two window of samples: one byte for each
     * of the lower half of the bins, in dB of the amplitude on the 16-bit scale, 0 to 90 dB mapped
     * to 0 to 127.
     */
    private static byte[] spectrum(double[] samples) {
        int n = Integer.highestOneBit(samples.length);
        Complex[] x = new Complex[n];
        for (int i = 0; i < n; i++) {
            x[i] = new Complex(samples[i], 0);
        }
        Complex[] y = fft(x);
        byte[] magnitudes = new byte[n / 2];
        for (int k = 0; k < n / 2; k++) {
            double amplitude = Math.hypot(y[k].re(), y[k].im()) / (n / 2);
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            magnitudes[k] = (byte) Math.min(127, db * 127 / 90);
        }
        return magnitudes;
    }

    /** Radix-2 FFT; the length of x is a power of two. */
    private static Complex[] fft(Complex[] x) {
        int n = x.length;
        if (n == 1) {
            return new Complex[]{x[0]};
        }
        Complex[] half = new Complex[n / 2];
        for (int k = 0; k < n / 2; k++) {
            half[k] = x[2 * k];
        }
        Complex[] even = fft(half);
        for (int k = 0; k < n / 2; k++) {
            half[k] = x[2 * k + 1];
        }
        Complex[] odd = fft(half);
        Complex[] y = new Complex[n];
        for (int k = 0; k < n / 2; k++) {
            double angle = -2 * Math.PI * k / n;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            double re = cos * odd[k].re() - sin * odd[k].im();
            double im = sin * odd[k].re() + cos * odd[k].im();
            y[k] = new Complex(even[k].re() + re, even[k].im() + im);
            y[k + n / 2] = new Complex(even[k].re() - re, even[k].im() - im);
        }
        return y;
    }
}
