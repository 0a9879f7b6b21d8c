/*
 * A View subclass with only the two-argument constructor that XML inflation uses; it draws nothing
 * of its own.
 */
package com.pelmenex.lib_common.views.heartview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The heart-rate chart of the home heart card. */
public class DHeartChartView extends View {

    public DHeartChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
