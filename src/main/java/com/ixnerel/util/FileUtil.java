package com.ixnerel.util;

import java.io.File;

/**
 * File checks on the engine's data files.
 */
public class FileUtil {

    /**
     * True when path names a file that holds data: it exists, is a plain file and is not empty.
     */
    public static boolean ischeckOK(String path) {
        File f = new File(path);
        return f.isFile() && f.length() > 0;
    }
}
