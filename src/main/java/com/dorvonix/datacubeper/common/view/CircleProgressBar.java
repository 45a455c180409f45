/*
 * Draws a grey full ring and, over it, a primary-coloured arc whose sweep is proportional to the
 * stored progress. setProgress clamps the value and requests a redraw. onDraw recomputes the ring
 * bounds from the current size each time, so a resize needs no extra call.
 */
package com.dorvonix.datacubeper.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorvonix.datacubeper.R;

/**
 * A ring whose arc, drawn clockwise from the top, shows a progress of 0 to 100.
 */
public class CircleProgressBar extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private float mProgress;
    private float mStrokeWidth;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Four density-independent pixels, e.g. 8 px on a density-2 screen.
        mStrokeWidth = 4 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    public void setProgress(float progress) {
        // Clamped to 0..100, so 150 draws a full ring and -5 an empty one.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half of it keeps the ring
        // inside the view, and the smaller side keeps the ring circular. A 100x80 view with an 8
        // px stroke gets the square 4..76.
        float half = mStrokeWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        mRect.set(half, half, size - half, size - half);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        // Angle -90 is twelve o'clock, and progress 25 sweeps 90 degrees clockwise to three
        // o'clock.
        canvas.drawArc(mRect, -90, 360 * mProgress / 100, false, mPaint);
    }
}
