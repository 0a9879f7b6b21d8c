/*
 * Builds a PopupWindow from a builder's settings and, while it shows, can lower the alpha of the
 * activity window behind it. showAtLocation applies that alpha before showing, and a dismiss
 * listener sets it back to 1 however the popup closes. Dimming needs both
 * enableBackgroundDark(true) and an Activity context; otherwise window stays null and the alpha
 * calls do nothing.
 */
package com.pelmenex.lib_common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** A popup of a given view and size, which may dim the window behind it and close on a touch outside. */
public class CustomPopWindow {

    private final PopupWindow popupWindow;
    private final Window window;
    private final float bgDarkAlpha;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // The last argument makes the popup focusable, so it takes key input while it is open.
        popupWindow = new PopupWindow(builder.view, builder.width, builder.height, true);
        popupWindow.setOutsideTouchable(builder.outsideTouchableDismiss);
        // Transparent, so only the given view is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window = builder.backgroundDark && builder.context instanceof Activity ? ((Activity) builder.context).getWindow() : null;
        bgDarkAlpha = builder.bgDarkAlpha;
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1f));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        setWindowAlpha(bgDarkAlpha);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        private int width;
        private int height;
        /**
         * Starts at 1, so enabling the dark background without calling setBgDarkAlpha leaves the
         * window as it was; 0.5f, for example, makes the window half transparent while the popup
         * shows.
         */
        private float bgDarkAlpha = 1f;
        private boolean backgroundDark;
        private boolean outsideTouchableDismiss;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            bgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean enable) {
            backgroundDark = enable;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean enable) {
            outsideTouchableDismiss = enable;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
