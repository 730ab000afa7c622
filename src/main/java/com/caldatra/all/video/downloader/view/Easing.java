/*
 * Provides progress-shaping curves chosen by id. forId maps 1 to a curve whose easeIn and easeOut
 * return the input unchanged, maps 0 to one built on Android's accelerate and decelerate
 * interpolators, and throws IllegalArgumentException for any other id.
 */
package com.caldatra.all.video.downloader.view;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class Easing {
    public static final Easing LINEAR = new Linear();
    public static final Easing ACCELERATE_DECELERATE = new AccelerateDecelerate();

    public static Easing forId(int easingId) {
        switch (easingId) {
            case 1:
                return LINEAR;
            case 0:
                return ACCELERATE_DECELERATE;
            default:
                throw new IllegalArgumentException("Unknown id: " + easingId);
        }
    }

    public abstract float easeIn(float percent);

    public abstract float easeOut(float percent);

    /**
     * Gives a factor of 1 for every percent; only AccelerateDecelerate overrides it.
     */
    public float getScale(float percent) {
        return 1.0F;
    }

    public static final class Linear extends Easing {

        public final float easeIn(float percent) {
            return percent;
        }

        public final float easeOut(float percent) {
            return percent;
        }
    }

    public static final class AccelerateDecelerate extends Easing {
        private final Interpolator accelerateInterpolator;
        private final Interpolator decelerateInterpolator;

        public AccelerateDecelerate() {
            this.accelerateInterpolator = new AccelerateInterpolator(3.0F);
            this.decelerateInterpolator = new DecelerateInterpolator(3.0F);
        }

        public final float easeIn(float percent) {
            return this.accelerateInterpolator.getInterpolation(percent);
        }

        public final float easeOut(float percent) {
            return this.decelerateInterpolator.getInterpolation(percent);
        }

        /**
         * With factor 3, easeIn is p^6 and easeOut is 1-(1-p)^6. So p=0.5 gives 0.015625 and
         * 0.984375, a divisor of 1.96875 and a scale near 0.508. At p=0 and at p=1 the divisor is
         * 1, so the scale is back to 1.
         */
        public final float getScale(float percent) {
            return 1.0F / (1.0F - easeIn(percent) + easeOut(percent));
        }
    }
}
