// Part of the stand-in for PictureSelector (served by no registry with the members called): its small animation
// helper, turning an arrow icon.
package com.luck.picture.lib.tools;

import android.widget.ImageView;

public class AnimUtils {

    /** Turns the arrow half a turn: to 180 degrees when flag, back to 0 when not. */
    public static void rotateArrow(ImageView arrow, boolean flag) {
        arrow.animate().rotation(flag ? 180 : 0).setDuration(350).start();
    }
}
