// Part of the stand-in for PictureSelector (served by no registry with the members called): the kinds of media.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
