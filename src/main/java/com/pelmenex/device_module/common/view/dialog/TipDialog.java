/*
 * Adds nothing to DialogRemindStyle: the context and the cancelable flag go straight to its
 * constructor.
 */
package com.pelmenex.device_module.common.view.dialog;

import android.content.Context;

import com.pelmenex.lib_common.dialog.DialogRemindStyle;

/** The device module's tip: a DialogRemindStyle. */
public class TipDialog extends DialogRemindStyle {

    public TipDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }
}
