/*
 * Splits file names and paths at their last dot.
 */
package app.util;

/**
 * 文件名工具类
 */
public class PathUtils {

    /**
     * 去掉后缀的文件名，如 "a.mp3" 得到 "a"
     */
    public static String getNameWithoutExtension(String name) {
        int index = name.lastIndexOf('.');
        // index > 0 keeps a dot-first name whole: ".mp3" stays ".mp3", and "a.b.mp3" gives "a.b".
        return index > 0 ? name.substring(0, index) : name;
    }

    /**
     * 带点的后缀名，如 "/x/a.mp3" 得到 ".mp3"，没有后缀时为空字符串
     */
    public static String getExtension(String path) {
        int index = path.lastIndexOf('.');
        // A dot before the last slash is in a folder name, so "/x.y/a" gives "".
        if (index < 0 || index < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(index);
    }
}
