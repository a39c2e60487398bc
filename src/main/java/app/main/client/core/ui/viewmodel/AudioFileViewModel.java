/*
 * Counts audio files in a directory with the same filter the local browser lists with, so both
 * apply one rule for what counts as audio.
 */
package app.main.client.core.ui.viewmodel;

import app.audio.core.common.ui.viewmodel.LocalBrowseViewModel;
import app.viewmodel.FileBrowseViewModel;

import java.io.File;

/**
 * 本地音频文件计数
 */
public class AudioFileViewModel {

    public static int countAudioFiles(File dir) {
        return FileBrowseViewModel.countFiles(dir, LocalBrowseViewModel.AUDIO_FILTER);
    }
}
