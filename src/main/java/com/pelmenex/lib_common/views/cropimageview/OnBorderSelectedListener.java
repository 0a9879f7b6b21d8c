/*
 * A single-method callback, so one listener object gets all four edge coordinates together.
 */
package com.pelmenex.lib_common.views.cropimageview;

/** Hears where the selection square of {@link MyChooseImageView} was dragged to. */
public interface OnBorderSelectedListener {
    void onBorderSelect(float left, float top, float right, float bottom);
}
