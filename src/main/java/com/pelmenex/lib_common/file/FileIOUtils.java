/*
 * Three file helpers that report failure by return value instead of throwing. A text write gives
 * false, a memory-mapped read gives null, and the background compression returns its target path
 * whether or not a file was written.
 */
package com.pelmenex.lib_common.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.pelmenex.data_link.utils.AppConfigUtil;
import com.pelmenex.lib_common.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/** File writes and reads, and the dial background's compression. */
public class FileIOUtils {

    /**
     * Writes content to fileName in dir, a folder under the SD card's root (e.g. "/app/ppg/"), made if missing;
     * appends when append. Returns whether it was written.
     */
    public static boolean write2SDFromString(String dir, String fileName, String content, boolean append) {
        // dir is joined to the base path as plain text, with no separator added.
        File folder = new File(AppConfigUtil.getBaseSdPath() + dir);
        // If the folder can't be made, opening the FileWriter throws and the method returns false.
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, fileName), append)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The whole file, read through a memory map; null when it can't be read. */
    public static byte[] readFile2BytesByMap(String filePath) {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r"); FileChannel channel = file.getChannel()) {
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            // An empty file maps to an empty buffer and gives an empty array, not null.
            byte[] bytes = new byte[(int) channel.size()];
            buffer.get(bytes);
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The picture at path brought to the watch's 16-bit colour (RGB 565) and saved as a PNG in the device's free dial
     * folder, where a chosen background is kept, which makes the file smaller; returns the new file's path (no file
     * there when the picture could not be read or written).
     */
    public static String compressChoosePng(String path, String device) {
        // Swaps a trailing ".png" for "_565.png" and otherwise appends "_565.png": "bg.png"
        // becomes "bg_565.png", and "bg.jpg" becomes "bg.jpg_565.png".
        String target = PathUtils.Companion.getDialFreePath(device) + new File(path).getName().replaceFirst("(\\.png)?$", "_565.png");
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return target;
        }
        // RGB 565 has no alpha channel, so the picture's transparency is not kept.
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        new Canvas(bitmap).drawBitmap(source, 0, 0, null);
        try (FileOutputStream out = new FileOutputStream(target)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return target;
    }
}
