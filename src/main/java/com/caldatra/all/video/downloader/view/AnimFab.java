/*
 * Plays a one-shot frame animation on an image view, with each frame shown for 25 ms.
 * startAnimation rewinds the animation and restarts it, and when asked to loop it posts
 * replayRunnable to run after one pass. resetAnimation cancels any pending replay, rewinds to the
 * first frame and zeroes the replay counter.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AnimFab extends AppCompatImageView {

    private AnimationDrawable frames;
    private int replayCount = 0;
    // Replays the animation, at most five times in a row
    private Runnable replayRunnable = new Runnable() {
        @Override
        public final void run() {
            // replayCount is only reset by resetAnimation, so once a chain has finished, a new
            // startAnimation(true) gives just one replay.
            startAnimation(++replayCount < 5);
        }
    };

    public AnimFab(Context context) {
        super(context);
        initFrames();
    }

    public AnimFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFrames();
    }

    public AnimFab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFrames();
    }

    private void initFrames() {
        frames = new AnimationDrawable();

        // Names img_fab_0 to img_fab_24 are tried; getIdentifier returns 0 for a missing name,
        // which is skipped, so the animation holds only the frames that exist.
        for (int i = 0; i < 25; i++) {
            int resId = getResources().getIdentifier("img_fab_" + i,
                    "drawable", getContext().getPackageName());
            if (resId > 0) {
                Drawable frame = getResources().getDrawable(resId);
                frames.addFrame(frame, 25);
            }
        }

        frames.setOneShot(true);
        setImageDrawable(frames);
    }

    public final void resetAnimation() {
        removeCallbacks(replayRunnable);
        frames.selectDrawable(0);
        frames.stop();
        replayCount = 0;
    }

    public final void startAnimation(boolean loop) {
        if (isEnabled()) {
            frames.selectDrawable(0);
            // AnimationDrawable.start does nothing while the animation is already running, so
            // stopping first makes every call play again from frame 0.
            frames.stop();
            frames.start();
            if (loop) {
                // 625 ms is one pass of 25 frames at 25 ms each.
                postDelayed(replayRunnable, 25 * 25);
            }
        }
    }
}
