/*
 * Wraps every screen in one frame layout, with a tool bar over a content area, and keeps the tool
 * bar's state in fields that mirror the views. onCreate inflates the frame and looks up the views,
 * so every setter must be called after super.onCreate; before that the view fields are null. The
 * overridden setContentView puts a subclass's view into the content area instead of replacing the
 * frame.
 */
package com.pelmenex.lib_common.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.pelmenex.lib_common.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * A screen with a tool bar (back, title, right icon) in its own colour above the screen's own content,
 * and the status bar in a colour of its own.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created together with the activity; AutoDispose ends each subscription at the lifecycle
     * event opposite to the one it began in, such as ON_DESTROY for a subscription made in
     * onCreate.
     */
    private final AndroidLifecycleScopeProvider scopeProvider = AndroidLifecycleScopeProvider.from(this);

    private boolean notNeedToolBar;
    private int statusColor;
    private String toolBarTitle;
    private boolean needBack;
    private boolean needRightView;
    private int rightIcon;

    private View toolBar;
    private TextView titleView;
    private ImageView backView;
    private ImageView rightView;
    private ViewGroup content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before any content is added, because a window feature can't be requested
        // afterward.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The frame goes in through the layout-id form of setContentView; only the View form is
        // redirected to the content area.
        super.setContentView(R.layout.lib_common_base_activity);
        toolBar = findViewById(R.id.lib_common_tool_bar);
        titleView = findViewById(R.id.lib_common_tool_bar_title);
        backView = findViewById(R.id.lib_common_tool_bar_back);
        rightView = findViewById(R.id.lib_common_tool_bar_right);
        content = findViewById(R.id.lib_common_content);
        // By default Back finishes the screen; setLeftClick replaces this listener.
        backView.setOnClickListener(v -> finish());
    }

    /** The screen's own content goes below the tool bar. */
    @Override
    public void setContentView(View view) {
        // Earlier content is removed first, so a second call swaps the content instead of stacking
        // it.
        content.removeAllViews();
        content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public AndroidLifecycleScopeProvider getScopeProvider() {
        return scopeProvider;
    }

    /**
     * The getters return the stored fields, not the views, so they reflect only what the setters
     * were given.
     */
    public boolean isNotNeedToolBar() {
        return notNeedToolBar;
    }

    public void setNotNeedToolBar(boolean notNeedToolBar) {
        this.notNeedToolBar = notNeedToolBar;
        toolBar.setVisibility(notNeedToolBar ? View.GONE : View.VISIBLE);
    }

    public int getStatusColor() {
        return statusColor;
    }

    /**
     * statusColor holds the resource id, not the resolved colour; getStatusColor returns 0 until
     * this is called.
     */
    public void setStatusColor(@ColorRes int statusColor) {
        this.statusColor = statusColor;
        getWindow().setStatusBarColor(ContextCompat.getColor(this, statusColor));
    }

    public void setToolBarColor(@ColorRes int toolBarColor) {
        toolBar.setBackgroundColor(ContextCompat.getColor(this, toolBarColor));
    }

    public String getToolBarTitle() {
        return toolBarTitle;
    }

    public void setToolBarTitle(String toolBarTitle) {
        this.toolBarTitle = toolBarTitle;
        titleView.setText(toolBarTitle);
    }

    public boolean isNeedBack() {
        return needBack;
    }

    public void setNeedBack(boolean needBack) {
        this.needBack = needBack;
        backView.setVisibility(needBack ? View.VISIBLE : View.GONE);
    }

    public boolean isNeedRightView() {
        return needRightView;
    }

    public void setNeedRightView(boolean needRightView) {
        this.needRightView = needRightView;
        rightView.setVisibility(needRightView ? View.VISIBLE : View.GONE);
    }

    public int getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(@DrawableRes int rightIcon) {
        this.rightIcon = rightIcon;
        rightView.setImageResource(rightIcon);
    }

    public void setLeftClick(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setRightClick(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
