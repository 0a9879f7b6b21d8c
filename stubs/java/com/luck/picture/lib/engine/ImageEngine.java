// Part of the stand-in for PictureSelector (com.luck.picture.lib; no served version has every member the app
// calls): how the picker loads a picture into a view.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
