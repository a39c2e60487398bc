/*
 * Browses local directories through FileBrowseViewModel, listing only files the audio filter
 * accepts and recording each listing as a PathState.
 */
package app.audio.core.common.ui.viewmodel;

import app.util.AudioFileFilter;
import app.viewmodel.FileBrowseViewModel;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * 本地音频文件浏览
 */
public class LocalBrowseViewModel extends FileBrowseViewModel<LocalBrowseViewModel.PathState> {

    /**
     * Adapts AudioFileFilter's (directory, name) check to a FileFilter by splitting each File into
     * its parent and name.
     */
    public static final FileFilter AUDIO_FILTER = file -> new AudioFileFilter().accept(file.getParentFile(), file.getName());

    public LocalBrowseViewModel() {
        super(AUDIO_FILTER);
    }

    @Override
    public PathState newState(File dir, List<File> files) {
        return new PathState(dir, files);
    }

    /**
     * 浏览文件夹
     */
    public void browse(File dir) {
        loadDirectory(dir);
    }

    /**
     * 一个目录的文件列表，及第一个可见行的位置和偏移
     */
    public static class PathState {
        public File dir;
        public List<File> files;
        /**
         * Both scroll fields start at 0 and are left for the caller to fill in.
         */
        public int scrollPosition;
        public int scrollOffset;

        public PathState(File dir, List<File> files) {
            this.dir = dir;
            this.files = files;
        }
    }
}
