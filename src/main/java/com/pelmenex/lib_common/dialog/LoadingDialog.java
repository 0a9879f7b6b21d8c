/*
 * Shows a bare ProgressBar, which spins indeterminately, in a dialog with no title. The feature
 * request must come before setContentView, or the platform throws.
 */
package com.pelmenex.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** A spinning wheel over the screen while its work runs. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
