/*
 * Reads its fit options from XML attributes and computes both screen scales in the constructor,
 * once per instance. onMeasure then applies those scales only to sides the parent gave as EXACTLY.
 * It never calls super.onMeasure, so the image's own size plays no part, and any case the fit
 * options do not cover falls back to View.getDefaultSize.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.caldatra.all.video.downloader.R;

/**
 * Scales its measured size by the screen size in dp relative to a
 * 360x640 reference, with the scale optionally clamped by maxRatio and minRatio.
 */
public class AutoFitImageView extends AppCompatImageView {
    /**
     * Scales an exact width by widthScale
     */
    private boolean fitWidth;
    /**
     * Scales an exact height by heightScale
     */
    private boolean fitHeight;
    /**
     * 1: scale the width and keep the aspect ratio, 2: scale the height and keep the aspect ratio
     */
    private int fitMode;
    /**
     * Clamps ratio to avoid too much stretching
     */
    private float maxRatio;
    /**
     * Clamps ratio to avoid too much shrinking
     */
    private float minRatio;
    /**
     * Screen width in dp over 360, clamped: 1080 px at density 3 gives (360 + 0.5) / 360, about
     * 1.0014.
     */
    private float widthScale;
    private float heightScale;

    public AutoFitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFitImageView);
        fitWidth = a.getBoolean(R.styleable.AutoFitImageView_fitWidth, false);
        fitHeight = a.getBoolean(R.styleable.AutoFitImageView_fitHeight, false);
        fitMode = a.getInt(R.styleable.AutoFitImageView_fitMode, 0);
        maxRatio = a.getFloat(R.styleable.AutoFitImageView_maxRatio, 0f);
        minRatio = a.getFloat(R.styleable.AutoFitImageView_minRatio, 0f);
        a.recycle();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        widthScale = clampRatio(pixelsToDp(displayMetrics, displayMetrics.widthPixels) / 360);
        heightScale = clampRatio(pixelsToDp(displayMetrics, displayMetrics.heightPixels) / 640);
    }

    private float clampRatio(float scale) {
        // Each limit applies only when it is above 0 and maxRatio is at least minRatio, so a
        // minRatio set on its own is ignored; with limits 0.9 and 1.2, a scale of 1.5 becomes 1.2
        // and a scale of 0.8 becomes 0.9.
        if (maxRatio > 0f && maxRatio >= minRatio) {
            scale = Math.min(scale, maxRatio);
        }
        if (minRatio > 0f && maxRatio >= minRatio) {
            scale = Math.max(scale, minRatio);
        }
        return scale;
    }

    private static float pixelsToDp(
            DisplayMetrics displayMetrics, float pixelValue) {
        return (pixelValue / displayMetrics.density) + 0.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightValue = MeasureSpec.getSize(heightMeasureSpec);

        int setWidth;
        int setHeight;
        // Both sides must be exact; the width is scaled and the height keeps the given ratio, so
        // 200x100 with widthScale 1.2 gives 240x120. An exact width of 0 makes the ratio infinite
        // or NaN, and the int cast then turns the height into 0.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && fitMode == 1) {
            setWidth = (int) (widthValue * widthScale);
            setHeight = (int) ((setWidth) * (heightValue / 1f / widthValue));
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && fitMode == 2) {
            setHeight = (int) (heightValue * heightScale);
            setWidth = (int) ((setHeight) * (widthValue / 1f / heightValue));
        } else {
            // Also reached when fitMode is 1 or 2 but a side is not exact; each side is then
            // scaled on its own.
            if (widthMode == MeasureSpec.EXACTLY && fitWidth) {
                setWidth = (int) (widthValue * widthScale);
            } else {
                setWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            }
            if (heightMode == MeasureSpec.EXACTLY && fitHeight) {
                setHeight = (int) (heightValue * heightScale);
            } else {
                setHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            }
        }

        // The int casts truncate, and the result is not limited to the size the parent offered.
        setMeasuredDimension(setWidth, setHeight);
    }
}
