/*
 * A FrameLayout subclass with only the constructor XML inflation uses, so its content comes from
 * its child views.
 */
package com.pelmenex.lib_common.views.weightview.mini_weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The small weight chart of the home weight card. */
public class WeightViewMiniLayout extends FrameLayout {

    public WeightViewMiniLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
