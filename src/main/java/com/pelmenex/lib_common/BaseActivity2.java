package com.pelmenex.lib_common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

/** A screen with a title bar (back, title, right text action) above the screen's own content. */
public class BaseActivity2 extends AppCompatActivity {

    public interface ActionOnclickListener {
        void onclick();
    }

    private View titleBar;
    private View backView;
    private TextView titleView;
    private TextView rightView;
    private ViewGroup content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.lib_common_base_activity2);
        titleBar = findViewById(R.id.lib_common_title_bar);
        backView = findViewById(R.id.lib_common_title_back);
        titleView = findViewById(R.id.lib_common_title_text);
        rightView = findViewById(R.id.lib_common_title_right);
        content = findViewById(R.id.lib_common_title_content);
        backView.setOnClickListener(v -> finish());
    }

    /** The screen's own content goes below the title bar. */
    @Override
    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public View getTitleBar() {
        return titleBar;
    }

    public void setLeftBackTo() {
        backView.setVisibility(View.VISIBLE);
    }

    public void setTitleText(@StringRes int title) {
        titleView.setText(title);
    }

    public void setRightText(String text, ActionOnclickListener listener) {
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(v -> listener.onclick());
    }
}
