/*
 * Shows a single-button reminder dialog with a fixed title and OK text. setTextMsg fills in the
 * body afterwards, and it needs showDialog to have run first, because dialog stays null until
 * then.
 */
package com.pelmenex.device_module.device_firmware_upgrade.dialog;

import android.app.Activity;

import com.pelmenex.device_module.R;
import com.pelmenex.lib_common.dialog.DialogRemindStyle;

/** Asks the user to turn Bluetooth off and on again (after long packets failed to write). */
public class ShowCloseBleDialog {

    private DialogRemindStyle dialog;

    public void showDialog(Activity activity) {
        dialog = new DialogRemindStyle(activity, true);
        dialog.setOnlyOneBT(true);
        dialog.setTitleMsg(activity.getString(R.string.device_module_device_setting_tip_dialog_title));
        dialog.setBt_okText(activity.getString(R.string.device_module_update_dialog_ok));
        dialog.show();
    }

    public void setTextMsg(String msg) {
        dialog.setContentMsg(msg);
    }
}
