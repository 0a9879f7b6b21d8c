/*
 * Small wrappers over java.io.File for string paths: an existence check, creating a whole folder
 * chain, and emptying a folder tree depth first while keeping the folder itself.
 */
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

    /** Deletes everything inside the folder, the folder itself stays. */
    public static void deleteAllInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null when the path is missing or is not a folder, so nothing happens
        // then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteAllInDir(file.getPath());
            }
            file.delete();
        }
    }
}
