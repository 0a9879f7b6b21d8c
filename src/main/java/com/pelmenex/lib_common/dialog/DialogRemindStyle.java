/*
 * The constructor inflates the reminder layout, looks up its four text views and wires both
 * buttons, so every setter can be called right after construction. Each button first calls the
 * matching ClickCallBack method, if one is set, and then dismisses the dialog. Closing it any
 * other way, such as with Back when it is cancelable, calls neither method.
 */
package com.pelmenex.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmenex.lib_common.R;

/** A reminder: a title, a message and an OK and a Cancel button (or OK only); a button tells the ClickCallBack, then closes. */
public class DialogRemindStyle extends Dialog {

    public interface ClickCallBack {
        /**
         * Both methods default to empty, so a caller overrides only the one it needs.
         */
        default void ok() {
        }

        default void cancel() {
        }
    }

    private ClickCallBack clickCallBack;
    private final TextView titleTxt;
    private final TextView contentTxt;
    private final TextView okBt;
    private final TextView cancelBt;

    public DialogRemindStyle(Context context, boolean cancelable) {
        super(context);
        setContentView(R.layout.dialog_remind_style);
        // When false, the Back key does not close the dialog.
        setCancelable(cancelable);
        titleTxt = findViewById(R.id.remind_title);
        contentTxt = findViewById(R.id.remind_content);
        okBt = findViewById(R.id.remind_ok);
        cancelBt = findViewById(R.id.remind_cancel);
        okBt.setOnClickListener(v -> {
            if (clickCallBack != null) {
                clickCallBack.ok();
            }
            dismiss();
        });
        cancelBt.setOnClickListener(v -> {
            if (clickCallBack != null) {
                clickCallBack.cancel();
            }
            dismiss();
        });
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setOnlyOneBT(boolean onlyOne) {
        // Only the Cancel button is hidden; OK keeps its listener.
        cancelBt.setVisibility(onlyOne ? View.GONE : View.VISIBLE);
    }

    public void setTitleMsg(String title) {
        titleTxt.setText(title);
    }

    public void setContentMsg(String content) {
        contentTxt.setText(content);
    }

    public void setBt_okText(String text) {
        okBt.setText(text);
    }

    public void setBt_cancel(String text) {
        cancelBt.setText(text);
    }
}
