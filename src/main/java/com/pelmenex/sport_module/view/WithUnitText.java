package com.pelmenex.sport_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A value shown with its unit. */
public class WithUnitText extends TextView {

    public WithUnitText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
