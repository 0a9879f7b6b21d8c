/*
 * Appends one line per call to a log file in the app's private files folder, written as time,
 * level and message separated by spaces.
 */
package com.pelmenex.lib_common.log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's file log: one line per message in log/app.log under the app's files. */
public class L {

    public static void file(String msg, int level) {
        // Locale.US keeps the digits ASCII whatever the device language is.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        File log = new File(Utils.getApp().getFilesDir(), "log/app.log");
        FileIOUtils.writeFileFromString(log, time + " " + level + " " + msg + "\n", true);
    }
}
