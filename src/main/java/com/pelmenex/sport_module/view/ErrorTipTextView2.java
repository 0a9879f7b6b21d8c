package com.pelmenex.sport_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** An error tip line on the sport screen. */
public class ErrorTipTextView2 extends TextView {

    public ErrorTipTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
