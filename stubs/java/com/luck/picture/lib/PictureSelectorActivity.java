// Part of the stand-in for PictureSelector (served by no registry with the members called): asks the system's
// picker for one picture, copies it into the app's cache, crops its middle to the selection's aspect ratio when
// cropping is on, and hands both paths to the selection's listener.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class PictureSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PictureSelectionModel selection = PictureSelectionModel.pending;
        PictureSelectionModel.pending = null;
        finish();
        if (selection == null) {
            return;
        }
        LocalMedia media = resultCode == RESULT_OK && data != null && data.getData() != null ? save(selection, data) : null;
        if (media == null) {
            selection.listener.onCancel();
        } else {
            selection.listener.onResult(Collections.singletonList(media));
        }
    }

    private LocalMedia save(PictureSelectionModel selection, Intent data) {
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        String name = String.valueOf(System.currentTimeMillis());
        File copy = new File(dir, name);
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            Bitmap picture = BitmapFactory.decodeFile(copy.getPath());
            if (picture == null) {
                return null;
            }
            // Where the library opens its UCrop screen so the user frames the picture, this stub
            // cuts the crop itself and shows no screen.
            if (!selection.enableCrop || selection.aspectRatioX <= 0 || selection.aspectRatioY <= 0) {
                return new LocalMedia(null, copy.getPath());
            }
            int width = Math.min(picture.getWidth(), picture.getHeight() * selection.aspectRatioX / selection.aspectRatioY);
            int height = width * selection.aspectRatioY / selection.aspectRatioX;
            Bitmap cut = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
            boolean png = ".png".equalsIgnoreCase(selection.imageFormat);
            File cutFile = new File(dir, name + "_cut" + (png ? ".png" : ".jpg"));
            try (OutputStream cutOut = new FileOutputStream(cutFile)) {
                // cutOutQuality is ignored: the cut is always written at quality 100, where the
                // library uses the value set.
                cut.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, cutOut);
            }
            return new LocalMedia(cutFile.getPath(), copy.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
