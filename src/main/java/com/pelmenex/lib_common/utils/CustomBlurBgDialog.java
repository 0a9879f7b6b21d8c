/*
 * A dialog built entirely in code: a frame with a full-size image beneath a centred vertical
 * column of icon and text. All three are filled in one go from a Builder's values by setBuilder,
 * which can be called again to change them.
 */
package com.pelmenex.lib_common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A status dialog: an icon and a line of text over a blurred picture. */
public class CustomBlurBgDialog extends Dialog {

    private final ImageView bgView;
    private final ImageView iconView;
    private final TextView statusView;

    public CustomBlurBgDialog(Context context) {
        super(context);
        FrameLayout layout = new FrameLayout(context);
        bgView = new ImageView(context);
        // FIT_XY stretches the small scaled copy back over the whole frame, and bilinear upscaling
        // produces the softness.
        bgView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(60, 60, 60, 60);
        iconView = new ImageView(context);
        statusView = new TextView(context);
        content.addView(iconView);
        content.addView(statusView);
        // It is added before the column, so the background draws underneath it.
        layout.addView(bgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.addView(content);
        setContentView(layout);
    }

    public CustomBlurBgDialog setBuilder(Builder builder) {
        iconView.setImageResource(builder.imageIcon);
        statusView.setText(builder.status);
        // Dividing by 8 turns 1080x1920 into 135x240; Math.max keeps a side at 1 for images under
        // 8 pixels, because a zero size makes createScaledBitmap throw. A null background clears
        // the image.
        Bitmap bg = builder.imageBg;
        // shrunk to an eighth and stretched back: a blur
        bgView.setImageBitmap(bg == null ? null
                : Bitmap.createScaledBitmap(bg, Math.max(1, bg.getWidth() / 8), Math.max(1, bg.getHeight() / 8), true));
        return this;
    }

    public static class Builder {
        private int imageIcon;
        private Bitmap imageBg;
        private String status;

        public Builder setImageIcon(int imageIcon) {
            this.imageIcon = imageIcon;
            return this;
        }

        public Builder setImageBg(Bitmap imageBg) {
            this.imageBg = imageBg;
            return this;
        }

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }
    }
}
