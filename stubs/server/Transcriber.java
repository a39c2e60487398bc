package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;

import standin.Pocketsphinx;

/**
 * The stand-in server's transcription: the audio is converted with ffmpeg to 16 kHz mono WAV and recognised
 * with pocketsphinx_continuous (Debian packages "ffmpeg", "pocketsphinx", "pocketsphinx-en-us": US English
 * only), as the app's speech stand-ins do. The result is one sentence per utterance with its start time; the
 * server keeps it as text, timed lyrics and a Word document.
 */
final class Transcriber {

    /** One recognised utterance: its text and where it starts in the audio, in ms. */
    static final class Sentence {
        final long begin;
        final String text;

        Sentence(long begin, String text) {
            this.begin = begin;
            this.text = text;
        }
    }

    private Transcriber() {
    }

    /** Sentences of the audio file, in order; IOException with the reason when a step fails. */
    static List<Sentence> transcribe(File audio) throws IOException, InterruptedException {
        File wav = File.createTempFile("transcribe", ".wav");
        try {
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-i", audio.getPath(),
                    "-ar", "16000", "-ac", "1", "-c:a", "pcm_s16le", wav.getPath())
                    .redirectErrorStream(true).start();
            String message = new String(ffmpeg.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (ffmpeg.waitFor() != 0) {
                throw new IOException("ffmpeg: " + message);
            }
            Process recognizer = Pocketsphinx.start(wav.getPath());
            List<Sentence> sentences = read(recognizer);
            if (recognizer.waitFor() != 0) {
                throw new IOException("pocketsphinx_continuous exited with " + recognizer.exitValue());
            }
            return sentences;
        } finally {
            Files.deleteIfExists(wav.toPath());
        }
    }

    /**
     * pocketsphinx prints for each utterance a line with its text, then one line "word start end confidence"
     * for each word (times in seconds), from "<s>" to "</s>".
     */
    private static List<Sentence> read(Process recognizer) throws IOException {
        List<Sentence> sentences = new ArrayList<>();
        String text = null;
        long begin = -1;
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(recognizer.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (!Pocketsphinx.isWordTime(fields)) {
                    text = line.trim();
                    begin = -1;
                } else if ("</s>".equals(fields[0])) {
                    if (text != null && !text.isEmpty() && begin >= 0) {
                        sentences.add(new Sentence(begin, text));
                    }
                    text = null;
                } else if (begin < 0 && Pocketsphinx.isSpoken(fields[0])) {
                    begin = Math.round(Double.parseDouble(fields[1]) * 1000);
                }
            }
        }
        return sentences;
    }

    /** The transcript text: the sentences in one paragraph. */
    static String text(List<Sentence> sentences) {
        StringBuilder text = new StringBuilder();
        for (Sentence sentence : sentences) {
            text.append(text.length() == 0 ? "" : " ").append(sentence.text);
        }
        return text.append('\n').toString();
    }

    /** The transcript as a Word document (.docx, written by Apache POI): the work's name as its title, then the text. */
    static byte[] word(String name, String text) throws IOException {
        try (XWPFDocument document = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XWPFRun title = document.createParagraph().createRun();
            title.setBold(true);
            title.setText(name);
            document.createParagraph().createRun().setText(text.trim());
            document.write(out);
            return out.toByteArray();
        }
    }

    /** The timed lyrics the app writes and its LrcView reads: "[hh:mm:ss.xx]sentence" lines. */
    static String lrc(List<Sentence> sentences) {
        StringBuilder lrc = new StringBuilder();
        for (Sentence sentence : sentences) {
            long ms = sentence.begin;
            lrc.append(String.format(Locale.ROOT, "[%02d:%02d:%02d.%02d]", ms / 3600000, ms / 60000 % 60,
                    ms / 1000 % 60, ms % 1000 / 10)).append(sentence.text).append('\n');
        }
        return lrc.toString();
    }
}
