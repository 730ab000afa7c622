/*
 * Draws a ring as a track and, over it, an arc that starts at the top and sweeps clockwise for the
 * stored fraction of a full turn; setFraction clamps the value to 0 to 1 and triggers a redraw.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    private Paint paint;
    /**
     * Field initializers run after the super constructor, so getContext is already set and the 1
     * dp width is ready before initPaint uses it.
     */
    private float strokeWidth = DensityUtils.dp2px(getContext(), 1);
    private float fraction;

    public CircleProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * 初始化Paint
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the stroke width; only the width is used here, so the ring and the arc line up
        // only in a square view.
        float radius = getWidth() / 2f - strokeWidth;

        paint.setColor(Color.parseColor("#3A3E48"));
        canvas.drawCircle(cx, cy, radius, paint);

        RectF rectF = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        paint.setColor(Color.parseColor("#FDC811"));
        // A fraction of 0.25 sweeps 90 degrees, from 12 o'clock to 3 o'clock.
        canvas.drawArc(rectF, -90, fraction * 360, false, paint);
    }

    public void setFraction(float fraction) {
        this.fraction = Math.min(1, Math.max(0, fraction));
        invalidate();
    }
}
