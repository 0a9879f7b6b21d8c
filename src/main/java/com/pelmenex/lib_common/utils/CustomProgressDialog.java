/*
 * A dialog built in code, with a title, an indeterminate spinner and a determinate horizontal bar
 * stacked vertically. setBuilder sets the spinner's visibility and the bar's maximum; after that,
 * setProgress moves the bar and setTitle writes into the dialog's own text view.
 */
package com.pelmenex.lib_common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dialog of a task's progress: a title, a spinner (if the builder shows an image) and a bar. */
public class CustomProgressDialog extends Dialog {

    private final TextView titleView;
    private final ProgressBar spinner;
    private final ProgressBar bar;

    public CustomProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(40, 40, 40, 40);
        titleView = new TextView(context);
        spinner = new ProgressBar(context);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(titleView);
        layout.addView(spinner);
        layout.addView(bar, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public CustomProgressDialog setBuilder(Builder builder) {
        // GONE rather than INVISIBLE, so a hidden spinner takes no room and the bar moves up.
        spinner.setVisibility(builder.showImage ? View.VISIBLE : View.GONE);
        // Progress is read against this maximum: with a maximum of 200, setProgress(50) fills a
        // quarter of the bar, and ProgressBar clamps values outside 0 to max.
        bar.setMax(builder.maxProgress);
        return this;
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overridden so the text lands in titleView instead of the dialog window's own title.
        titleView.setText(title);
    }

    public static class Builder {
        private boolean showImage;
        private int maxProgress = 100;

        public Builder setShowImage(boolean showImage) {
            this.showImage = showImage;
            return this;
        }

        public Builder setMaxProgress(int maxProgress) {
            this.maxProgress = maxProgress;
            return this;
        }
    }
}
