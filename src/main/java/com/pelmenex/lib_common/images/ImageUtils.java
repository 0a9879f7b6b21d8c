/*
 * Writes a bitmap to a file path after creating any missing parent folders; an IOException while
 * opening or writing is printed rather than thrown, so callers are never told of a failure.
 */
package com.pelmenex.lib_common.images;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saving pictures. */
public class ImageUtils {

    /** Saves the bitmap as a PNG at path (quality counts for lossy formats only), making its folder first. */
    public static void saveImageToSD(String path, Bitmap bitmap, int quality) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
