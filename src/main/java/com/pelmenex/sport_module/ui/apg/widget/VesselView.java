package com.pelmenex.sport_module.ui.apg.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A blood vessel seen lengthwise: its wall thickens and the blood's channel narrows as the APG level goes from 1
 * to 8. startAnimation() grows the wall from level 1 to mValue.
 */
public class VesselView extends View {

    /** The APG level to show, 1 to 8 (other values show as the nearest end). */
    public float mValue;

    private float shownValue = 1;
    private ValueAnimator animator;
    private final Paint wallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint plaquePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bloodPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VesselView(Context context) {
        this(context, null);
    }

    public VesselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wallPaint.setColor(0xFFF3C6B8);
        plaquePaint.setColor(0xFFF2C94C);
        bloodPaint.setColor(0xFFD4572E);
    }

    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1, Math.max(1, Math.min(8, mValue)));
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            shownValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        float wall = h * 0.1f;
        float plaque = (h / 2 - wall) * 0.8f * (shownValue - 1) / 7;
        canvas.drawRoundRect(0, 0, w, h, radius, radius, wallPaint);
        canvas.drawRoundRect(wall, wall, w - wall, h - wall, radius, radius, plaquePaint);
        canvas.drawRect(wall + radius, wall + plaque, w - wall - radius, h - wall - plaque, bloodPaint);
    }
}
