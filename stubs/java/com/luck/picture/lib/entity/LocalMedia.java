// Part of the stand-in for PictureSelector (served by no registry with the members called): a picked picture,
// with the path of its cropped copy and of its copy in the app's own storage.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String cutPath;
    private final String androidQToPath;

    public LocalMedia(String cutPath, String androidQToPath) {
        this.cutPath = cutPath;
        this.androidQToPath = androidQToPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    /**
     * Always set here; the library sets it from Android Q only.
     */
    public String getAndroidQToPath() {
        return androidQToPath;
    }
}
