/*
 * Holds the fixed folder layout under the app's root on external storage, plus small file helpers.
 * The paths are computed once when the class loads. Many constants are aliases of one folder, so
 * code using different names can share a folder. The helpers report failure through return values
 * or printed stack traces rather than by throwing.
 */
package app.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类，应用文件都存放在存储卡的 0_audio_wzx 目录下
 */
public class FileUtils {

    // 应用根目录
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/0_audio_wzx";

    // 录音文件（以"/"结尾，直接拼接文件名）
    public static final String RECORD_DIR = ROOT_PATH + "/record/";
    /**
     * Both aliases keep RECORD_DIR's trailing slash. The other folder constants have none and need
     * a "/" before a file name.
     */
    public static final String recordDir = RECORD_DIR;
    public static final String audioDir = RECORD_DIR;

    // 歌词文件
    public static final String LRC_DIR = ROOT_PATH + "/lrc";

    // 上传前转码的音频
    public static final String AUDIO_DIR = ROOT_PATH + "/audio";
    /**
     * All three of these names resolve to the audio folder.
     */
    public static final String audioPath = AUDIO_DIR;
    public static final String processDir = AUDIO_DIR;
    public static final String downloadDir = AUDIO_DIR;

    // 分享用的音频副本
    public static final String CACHE_DIR = ROOT_PATH + "/cache";
    /**
     * SHARE_DIR and docDir both point to the cache folder.
     */
    public static final String SHARE_DIR = CACHE_DIR;
    public static final String docDir = CACHE_DIR;

    // 导出的音频和文档
    public static final String EXPORT_DIR = ROOT_PATH + "/export";
    /**
     * Lowercase shareDir points to the export folder, not to SHARE_DIR's cache folder.
     */
    public static final String shareDir = EXPORT_DIR;

    // 云端下载的文件
    public static final String CLOUD_DIR = ROOT_PATH + "/cloud";
    public static final String CLOUD_PATH = CLOUD_DIR;

    // 工具生成的音频（裁剪、合并、提取、分割、合成）
    public static final String DEFAULT_DIR = ROOT_PATH + "/default";
    public static final String defaultDir = DEFAULT_DIR;
    public static final String defaultDirPath = DEFAULT_DIR;
    public static final String DEFAULT_OUTPUT_DIR = DEFAULT_DIR;
    public static final String defaultDirectory = DEFAULT_DIR;

    // 格式转换
    public static final String CONVERT_DIR = ROOT_PATH + "/convert";
    public static final String FORMAT_DIR = CONVERT_DIR;

    // 音频修改
    public static final String EDIT_DIR = ROOT_PATH + "/edit";

    // 背景音乐
    public static final String musicDir = ROOT_PATH + "/music";

    // 临时文件
    public static final String tempDir = ROOT_PATH + "/temp";

    // 安装包
    public static final String appDirectory = ROOT_PATH + "/apk";

    static {
        // mkdirs also creates missing parents, so loading this class creates the root folder as
        // well as temp.
        new File(tempDir).mkdirs();
    }

    /**
     * 文件或目录是否存在
     */
    public static boolean exists(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static boolean isExisting(String path) {
        return exists(path);
    }

    public static boolean isFolderExists(String path) {
        return exists(path);
    }

    /**
     * 创建目录
     */
    public static boolean createDir(String dir) {
        // mkdirs returns false when the folder already exists, so false does not always mean
        // failure.
        return new File(dir).mkdirs();
    }

    public static boolean createDirectory(String dir) {
        return createDir(dir);
    }

    public static boolean makeDirs(String dir) {
        return createDir(dir);
    }

    public static boolean createDirs(String dir) {
        return createDir(dir);
    }

    public static boolean ensureDirectory(String dir) {
        return createDir(dir);
    }

    /**
     * 通知媒体库扫描新文件
     */
    public static void scanFile(Context context, String path) {
        // Runs asynchronously with no MIME type and no completion callback, so the file is indexed
        // some time after this returns.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void scanMediaFile(Context context, String path) {
        scanFile(context, path);
    }

    public static void ensureFile(Context context, String path) {
        scanFile(context, path);
    }

    public static void cacheFile(Context context, String path) {
        scanFile(context, path);
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        // Deletes only a file or an empty folder; returns false otherwise, or when nothing was
        // there.
        return new File(path).delete();
    }

    /**
     * 复制文件到 destDir/destName
     */
    public static boolean copyFile(String srcPath, String destDir, String destName) {
        // The destination folder is created first; an existing file of the same name is
        // overwritten.
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(new File(dir, destName))) {
            // Copies in 8 KB chunks until read returns -1 at end of stream; try-with-resources
            // closes both streams on success and on failure.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 写入文本
     */
    public static void writeText(String text, String path, boolean append) {
        // With append true the text goes on the end; with false it replaces the file's content.
        // Errors are printed, not reported.
        try (FileWriter writer = new FileWriter(path, append)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeToFile(String text, String path, boolean append) {
        writeText(text, path, append);
    }
}
