/*
 * A horizontal row built in code: a title that takes the free width, a content text and a 20 dp
 * check icon. The boolean field holds the state, and the icon always mirrors it because the field
 * is only assigned in setChecked. A tap flips the state and then calls the listener; changes made
 * from code skip the listener.
 */
package com.pelmenex.lib_common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelmenex.lib_common.DensityUtil;
import com.pelmenex.lib_common.R;

/**
 * A check box row: a title on the left, a content text and the check on the right. A tap turns the check over and
 * tells the SetOnCheckChange; setChecked from the code tells nobody.
 */
public class TextRepeatCheck extends LinearLayout {

    public interface SetOnCheckChange {
        void onCheckChange(boolean b);
    }

    private final TextView leftTitle;
    private final TextView contentTv1;
    private final ImageView checkView;
    private boolean checked;
    private SetOnCheckChange checkChange;

    public TextRepeatCheck(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        leftTitle = new TextView(context);
        leftTitle.setTextColor(ContextCompat.getColor(context, R.color.text_repeat_check_title));
        leftTitle.setTextSize(16);
        // Zero width with weight 1 lets the title take all the leftover space, pushing the content
        // and the check to the right edge.
        addView(leftTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        contentTv1 = new TextView(context);
        contentTv1.setTextColor(ContextCompat.getColor(context, R.color.text_repeat_check_content));
        contentTv1.setTextSize(16);
        contentTv1.setPadding(padding, 0, padding, 0);
        addView(contentTv1);
        checkView = new ImageView(context);
        int size = DensityUtil.dip2px(context, 20);
        addView(checkView, new LayoutParams(size, size));
        // Sets the off icon before any tap; no listener exists yet, so nobody is told.
        setChecked(false);
        setOnClickListener(v -> {
            // The listener reads the field after the flip, so it receives the new state.
            setChecked(!checked);
            if (checkChange != null) {
                checkChange.onCheckChange(checked);
            }
        });
    }

    public void setLeftTitle(String title) {
        leftTitle.setText(title);
    }

    public void setContentTv1(String content) {
        contentTv1.setText(content);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        checkView.setImageResource(checked ? R.drawable.lib_common_check_on : R.drawable.lib_common_check_off);
    }

    /**
     * Only one listener is held: a new one replaces the old, and null silences taps.
     */
    public void setCheckChange(SetOnCheckChange checkChange) {
        this.checkChange = checkChange;
    }
}
