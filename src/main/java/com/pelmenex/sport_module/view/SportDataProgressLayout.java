package com.pelmenex.sport_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A sport goal's progress (steps, calories, standing) on the health card. */
public class SportDataProgressLayout extends FrameLayout {

    public SportDataProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
