/*
 * Tracks whether a pooled object has been released: FactoryPools sets the flag, and
 * throwIfRecycled throws IllegalStateException while it is set.
 */
package com.caldatra.all.video.downloader.view;

public abstract class StateVerifier {
    /**
     * The private constructor lets only nested classes extend this one.
     */
    private StateVerifier() {
    }

    public abstract void throwIfRecycled();

    abstract void setRecycled(boolean recycled);

    public static final class DefaultStateVerifier extends StateVerifier {
        /**
         * volatile, so a release on one thread is seen by a check on another.
         */
        private volatile boolean recycled;

        public DefaultStateVerifier() {
        }

        public final void throwIfRecycled() {
            if (this.recycled) {
                throw new IllegalStateException("Already released");
            }
        }

        public final void setRecycled(boolean recycled) {
            this.recycled = recycled;
        }
    }
}
