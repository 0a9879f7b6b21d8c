// Stand-in for PictureSelector (com.luck.picture.lib; no served version has every member the app calls): the
// picture picker. The selection is made with the system's picker (see PictureSelectorActivity).
package com.luck.picture.lib;

import android.app.Activity;

public final class PictureSelector {

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Unlike the library, mimeType is ignored: only images are picked.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }
}
