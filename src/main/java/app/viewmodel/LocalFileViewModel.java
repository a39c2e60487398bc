/*
 * Specialises file browsing to video files: VIDEO_FILTER picks the files, and each directory's
 * state is a DirState whose position and offset a screen can update to restore scrolling.
 */
package app.viewmodel;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * 本地视频文件浏览
 */
public class LocalFileViewModel extends FileBrowseViewModel<LocalFileViewModel.DirState> {

    public static final FileFilter VIDEO_FILTER = file -> {
        String name = file.getName().toLowerCase();
        // The name is lower-cased first, so "CLIP.MP4" matches ".mp4"; the isFile check makes the
        // filter reject folders on its own.
        return file.isFile() && (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".avi")
                || name.endsWith(".mkv") || name.endsWith(".mov") || name.endsWith(".flv")
                || name.endsWith(".wmv") || name.endsWith(".rmvb"));
    };

    public LocalFileViewModel() {
        super(VIDEO_FILTER);
    }

    @Override
    public DirState newState(File dir, List<File> files) {
        return new DirState(dir, files);
    }

    public static int countVideoFiles(File dir) {
        return countFiles(dir, VIDEO_FILTER);
    }

    /**
     * 一个目录的文件列表，及第一个可见行的位置和偏移
     */
    public static class DirState {
        public File dir;
        public List<File> files;
        /**
         * Both start at 0, the first row with no offset.
         */
        public int position;
        public int offset;

        public DirState(File dir, List<File> files) {
            this.dir = dir;
            this.files = files;
        }
    }
}
