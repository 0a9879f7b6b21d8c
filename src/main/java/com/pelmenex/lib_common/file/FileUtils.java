package com.pelmenex.lib_common.file;

import java.io.File;

/** File helpers on paths given as strings. */
public class FileUtils {

    public static boolean checkFilePathExists(String path) {
        return new File(path).exists();
    }

    public static void creatSDDir(String path) {
        new File(path).mkdirs();
    }
}
