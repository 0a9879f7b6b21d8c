/*
 * Hides the status bar by setting the fullscreen flag on the given activity's window only.
 */
package com.pelmenex.my_module.utility;

import android.app.Activity;
import android.view.WindowManager;

public class StatusbarHelper {

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
