// Part of the stand-in for PictureSelector (served by no registry with the members called): the selection's
// settings. The system's picker shows the pictures, so the settings of the library's own gallery and crop screens
// are taken and left; the crop's aspect ratio, its output format and whether to crop at all are kept.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.UCropOptions;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

public class PictureSelectionModel {

    /** The selection under way: PictureSelectorActivity answers it. */
    static PictureSelectionModel pending;

    private final PictureSelector selector;
    boolean enableCrop;
    int aspectRatioX;
    int aspectRatioY;
    String imageFormat = ".jpg";
    OnResultCallbackListener<LocalMedia> listener;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel isEnableCrop(boolean enable) {
        enableCrop = enable;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    public PictureSelectionModel imageFormat(String format) {
        imageFormat = format;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        this.listener = listener;
        pending = this;
        selector.activity.startActivity(new Intent(selector.activity, PictureSelectorActivity.class));
    }

    /**
     * Unlike the library, these setters drop their argument: the system picker here always returns
     * one picture, with no camera option, no compression and no styling of a crop screen.
     */
    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel setLanguage(int language) { return this; }
    public PictureSelectionModel isWithVideoImage(boolean b) { return this; }
    public PictureSelectionModel isMaxSelectEnabledMask(boolean b) { return this; }
    public PictureSelectionModel basicUCropConfig(UCropOptions options) { return this; }
    public PictureSelectionModel maxSelectNum(int n) { return this; }
    public PictureSelectionModel minSelectNum(int n) { return this; }
    public PictureSelectionModel imageSpanCount(int n) { return this; }
    public PictureSelectionModel isReturnEmpty(boolean b) { return this; }
    public PictureSelectionModel closeAndroidQChangeWH(boolean b) { return this; }
    public PictureSelectionModel selectionMode(int mode) { return this; }
    public PictureSelectionModel isSingleDirectReturn(boolean b) { return this; }
    public PictureSelectionModel isPreviewImage(boolean b) { return this; }
    public PictureSelectionModel isCamera(boolean b) { return this; }
    public PictureSelectionModel isZoomAnim(boolean b) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean b) { return this; }
    public PictureSelectionModel setCircleStrokeWidth(int width) { return this; }
    public PictureSelectionModel showCropFrame(boolean b) { return this; }
    public PictureSelectionModel showCropGrid(boolean b) { return this; }
    public PictureSelectionModel isCompress(boolean b) { return this; }
    public PictureSelectionModel compressQuality(int quality) { return this; }
    public PictureSelectionModel minimumCompressSize(int size) { return this; }
    public PictureSelectionModel cutOutQuality(int quality) { return this; }
    public PictureSelectionModel synOrAsy(boolean b) { return this; }
    public PictureSelectionModel isGif(boolean b) { return this; }
    public PictureSelectionModel scaleEnabled(boolean b) { return this; }
    public PictureSelectionModel rotateEnabled(boolean b) { return this; }
}
