/*
 * Builds a toast whose view is a TextView with the icon drawn at its start; the passed context
 * only styles that view, while the toast itself uses the application context.
 */
package com.pelmenex.lib_common.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenex.lib_common.R;

/** A toast in the success or failure style: the text beside a tick or a cross. It shows at once. */
public class CustomAnimToast {

    public static void makeText(Context context, String text, boolean success) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(Color.WHITE);
        // ARGB: an alpha of 0xCC is 204 of 255, a black about 80% opaque; the padding values here
        // are pixels, not dp.
        view.setBackgroundColor(0xCC000000);
        view.setPadding(24, 16, 24, 16);
        view.setCompoundDrawablePadding(16);
        view.setCompoundDrawablesWithIntrinsicBounds(success ? R.mipmap.ctp_success_img : R.drawable.toast_wrong3x, 0, 0, 0);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
