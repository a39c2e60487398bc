// The microphone of the stand-ins of stubs/ (the recorder com.zlw.main.recorderlib and the speech recogniser
// com.baidu.speech): it hears the audio file named by the system property "recorder.input", decoded by the system's
// ffmpeg, or silence when the property is not set.
package standin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class RecorderInput {

    private RecorderInput() {
    }

    /** The decoder of the file named by "recorder.input" to mono raw PCM in ffmpeg's format at rate, or null for silence. */
    public static Process open(String format, int rate) throws IOException {
        String path = System.getProperty("recorder.input");
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        return new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-i", path,
                "-f", format, "-ac", "1", "-ar", String.valueOf(rate), "-")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    }
}
