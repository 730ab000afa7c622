/*
 * Holds the options of one image request as plain fields, where zero or false means not set.
 * Builders copy, change and combine them, and toGlide builds Glide's RequestOptions from the ones
 * that are set.
 */
package com.caldatra.all.video.downloader.view;

import com.bumptech.glide.request.RequestOptions;

/**
 * Image request options: center crop, placeholder, square override size and no transition.
 * toGlide() turns them into Glide's RequestOptions.
 */
public class BaseRequestOptions implements Cloneable {
    boolean centerCrop;
    int placeholderId;
    /**
     * Width and height in pixels for override; 0 leaves the size to Glide.
     */
    int size;
    boolean noTransition;

    public BaseRequestOptions override(int size) {
        this.size = size;
        return this;
    }

    /** Copies every option set on the given options onto these. */
    public BaseRequestOptions apply(BaseRequestOptions options) {
        // Flags can be switched on by the options merged in, never off.
        centerCrop |= options.centerCrop;
        noTransition |= options.noTransition;
        // For example, a placeholder of 5 stays 5 when the other options hold 0 and becomes 7 when
        // they hold 7.
        if (options.placeholderId != 0) placeholderId = options.placeholderId;
        if (options.size != 0) size = options.size;
        return this;
    }

    public BaseRequestOptions applyNoTransition() {
        noTransition = true;
        return this;
    }

    public BaseRequestOptions cloneOptions() {
        try {
            // A shallow copy is complete here because every field is a primitive.
            return (BaseRequestOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    RequestOptions toGlide() {
        // Each Glide call returns the options to use next, so the result is reassigned every time.
        RequestOptions options = new RequestOptions();
        if (centerCrop) options = options.centerCrop();
        if (placeholderId != 0) options = options.placeholder(placeholderId);
        // One size sets both width and height, so the image is loaded square.
        if (size != 0) options = options.override(size);
        if (noTransition) options = options.dontAnimate();
        return options;
    }
}
