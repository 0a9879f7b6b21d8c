package com.pelmenex.sport_module.ui.apg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelmenex.sport_module.R;

import java.util.ArrayList;
import java.util.List;

/** The APG (pulse wave acceleration) curve: its points drawn as one line across the view, above a zero line. */
public class ApgCurveView extends View {

    private final List<Float> points = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint();
    private final Path path = new Path();

    public ApgCurveView(Context context) {
        this(context, null);
    }

    public ApgCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        linePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        axisPaint.setColor(ContextCompat.getColor(context, R.color.apg_text_secondary));
    }

    public void setData(List<Float> data) {
        points.clear();
        points.addAll(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = 0;
        float min = 0;
        for (float p : points) {
            max = Math.max(max, p);
            min = Math.min(min, p);
        }
        float range = max - min == 0 ? 1 : max - min;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float zero = getPaddingTop() + height * max / range;
        canvas.drawLine(getPaddingLeft(), zero, getWidth() - getPaddingRight(), zero, axisPaint);
        if (points.size() < 2) {
            return;
        }
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) (points.size() - 1);
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            float x = getPaddingLeft() + i * step;
            float y = getPaddingTop() + height * (max - points.get(i)) / range;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
