// Shared by the speech stand-ins of stubs/ (com.alibaba.idst.util, com.baidu.speech) and the stand-in server's
// transcription: the system's pocketsphinx_continuous (Debian packages "pocketsphinx" and "pocketsphinx-en-us": US
// English only) and the lines it prints. For each utterance it prints a line with the text, then one line
// "word start end confidence" for each word (times in seconds), from "<s>" to "</s>".
package standin;

import java.io.IOException;

public final class Pocketsphinx {

    private Pocketsphinx() {
    }

    /** The recogniser of infile ("/dev/stdin" for audio written to it), printing the words with their times. */
    public static Process start(String infile) throws IOException {
        // stdbuf makes it print each result as soon as it has it.
        return new ProcessBuilder("stdbuf", "-oL", "pocketsphinx_continuous", "-infile", infile, "-time", "yes")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    }

    /** Whether a line's fields are "word start end confidence"; any other line is an utterance's text. */
    public static boolean isWordTime(String[] fields) {
        if (fields.length != 4) {
            return false;
        }
        try {
            for (int i = 1; i < 4; i++) {
                Double.parseDouble(fields[i]);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Whether the word was spoken, not a mark of silence or noise ("<sil>", "[NOISE]", "+breath+"). */
    public static boolean isSpoken(String word) {
        return !word.startsWith("<") && !word.startsWith("[") && !word.startsWith("+");
    }
}
