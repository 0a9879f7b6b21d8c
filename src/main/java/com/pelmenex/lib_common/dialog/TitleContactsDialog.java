/*
 * Sets the Confirm and Cancel labels from string resources and turns the two ClickCallBack buttons
 * into one boolean callback: true for Confirm, false for Cancel. setContent does the same as
 * setContentMsg.
 */
package com.pelmenex.lib_common.dialog;

import android.content.Context;

import com.pelmenex.lib_common.R;

/** A question with Confirm and Cancel (a DialogRemindStyle); the listener hears which was chosen. */
public class TitleContactsDialog extends DialogRemindStyle {

    public interface OnConfirmButtonClickListener {
        void onConfirmButtonClick(boolean isConfirm);
    }

    public TitleContactsDialog(Context context, boolean cancelable) {
        super(context, cancelable);
        setBt_okText(context.getString(R.string.common_cormfir));
        setBt_cancel(context.getString(R.string.sport_module_cancel));
    }

    public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener listener) {
        // Replaces any callback set before; the listener is not called when the dialog closes
        // without a button.
        setClickCallBack(new ClickCallBack() {
            @Override
            public void ok() {
                listener.onConfirmButtonClick(true);
            }

            @Override
            public void cancel() {
                listener.onConfirmButtonClick(false);
            }
        });
    }

    public void setContent(String content) {
        setContentMsg(content);
    }
}
