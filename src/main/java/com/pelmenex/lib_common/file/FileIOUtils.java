package com.pelmenex.lib_common.file;

import com.pelmenex.data_link.utils.AppConfigUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** File writes. */
public class FileIOUtils {

    /**
     * Writes content to fileName in dir, a folder under the SD card's root (e.g. "/app/ppg/"), made if missing;
     * appends when append. Returns whether it was written.
     */
    public static boolean write2SDFromString(String dir, String fileName, String content, boolean append) {
        File folder = new File(AppConfigUtil.getBaseSdPath() + dir);
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, fileName), append)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
