package jeeb.lib.util;

import java.io.File;

/**
 * File name tools.
 */
public class Filename {

    /**
     * Replaces the extension of the last element of the path by ext (without
     * the dot): "/a/b.txt", "xtr" gives "/a/b.xtr". A name without extension
     * gets one: "/a.d/b", "xtr" gives "/a.d/b.xtr".
     */
    public static String replaceFileNameExtension(String file, String ext) {
        int dot = file.lastIndexOf('.');
        if (dot < file.lastIndexOf(File.separatorChar) || dot < file.lastIndexOf('/'))
            dot = -1;
        return (dot < 0 ? file : file.substring(0, dot)) + "." + ext;
    }
}
