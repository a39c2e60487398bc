/*
 * FilenameFilter that accepts an entry only when it is a regular file in the given directory and
 * its lower-cased name ends with the suffix tested below.
 */
package app.util;

import java.io.File;
import java.io.FilenameFilter;

public class AudioFileFilter implements FilenameFilter {

    public boolean accept(File dir, String name) {
        File file = new File(dir, name);
        return (file.isFile() && name.toLowerCase().endsWith(""));
    }

}
