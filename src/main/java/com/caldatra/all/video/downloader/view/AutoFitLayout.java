/*
 * Sizes a FrameLayout from its parent's exact dimensions and from two screen scales fixed in the
 * constructor from XML attributes and display metrics. It then measures its children against the
 * resulting content area. super.onMeasure is never called, so the layout's own size never depends
 * on its children. The sizing rules are the same as in AutoFitImageView.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.caldatra.all.video.downloader.R;

/**
 * Scales its measured size by the screen size in dp relative to a
 * 360x640 reference, with the scale optionally clamped by maxRatio and minRatio.
 * Children are measured exactly to the remaining content area.
 */
public class AutoFitLayout extends FrameLayout {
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
    private float widthScale;
    /**
     * Screen height in dp over 640, clamped: 1920 px at density 3 gives 640.5 / 640, about 1.0008.
     */
    private float heightScale;

    public AutoFitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFitLayout);
        fitWidth = a.getBoolean(R.styleable.AutoFitLayout_fitWidth, false);
        fitHeight = a.getBoolean(R.styleable.AutoFitLayout_fitHeight, false);
        fitMode = a.getInt(R.styleable.AutoFitLayout_fitMode, 0);
        maxRatio = a.getFloat(R.styleable.AutoFitLayout_maxRatio, 0f);
        minRatio = a.getFloat(R.styleable.AutoFitLayout_minRatio, 0f);
        a.recycle();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        widthScale = clampRatio(pixelsToDp(displayMetrics, displayMetrics.widthPixels) / 360);
        heightScale = clampRatio(pixelsToDp(displayMetrics, displayMetrics.heightPixels) / 640);
    }

    private float clampRatio(float scale) {
        if (maxRatio > 0f && maxRatio >= minRatio) {
            scale = Math.min(scale, maxRatio);
        }
        // minRatio counts only when maxRatio is also set and not below it; maxRatio 0 with
        // minRatio 0.8 leaves the scale untouched.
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
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && fitMode == 1) {
            setWidth = (int) (widthValue * widthScale);
            setHeight = (int) ((setWidth) * (heightValue / 1f / widthValue));
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && fitMode == 2) {
            setHeight = (int) (heightValue * heightScale);
            setWidth = (int) ((setHeight) * (widthValue / 1f / heightValue));
        } else {
            if (widthMode == MeasureSpec.EXACTLY && fitWidth) {
                setWidth = (int) (widthValue * widthScale);
            } else {
                setWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            }
            // fitHeight applies only to an exact height; AT_MOST or UNSPECIFIED heights go through
            // getDefaultSize with the suggested minimum.
            if (heightMode == MeasureSpec.EXACTLY && fitHeight) {
                setHeight = (int) (heightValue * heightScale);
            } else {
                setHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            }
        }

        setMeasuredDimension(setWidth, setHeight);

        // Padding is taken from the measured size, not from the original spec, so children follow
        // the scaled size.
        int contentWidth = setWidth - getPaddingLeft() - getPaddingRight();
        int contentHeight = setHeight - getPaddingBottom() - getPaddingTop();
        // measureChildren skips GONE children; for the rest, measureChild subtracts the padding
        // from this spec and combines it with the child's layout params, so children are not
        // forced to an exact size.
        measureChildren(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
    }
}
