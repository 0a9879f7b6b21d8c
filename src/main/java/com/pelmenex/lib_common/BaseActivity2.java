/*
 * Adds shortcuts on top of BaseActivity's tool bar: the back arrow, a title from a string resource
 * and a text action on the right. Each call changes the views at once, so these work only after
 * onCreate has set up the layout.
 */
package com.pelmenex.lib_common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.pelmenex.lib_common.base.BaseActivity;

/** A screen with a title bar (back, title, right text action) above the screen's own content. */
public class BaseActivity2 extends BaseActivity {

    public interface ActionOnclickListener {
        void onclick();
    }

    public View getTitleBar() {
        return findViewById(R.id.lib_common_tool_bar);
    }

    public void setLeftBackTo() {
        setNeedBack(true);
    }

    public void setTitleText(@StringRes int title) {
        setToolBarTitle(getString(title));
    }

    /**
     * Each call replaces the text and the click action; this method shows the view but never hides
     * it.
     */
    public void setRightText(String text, ActionOnclickListener listener) {
        TextView rightView = findViewById(R.id.lib_common_tool_bar_right_text);
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(v -> listener.onclick());
    }
}
