/*
 * Hands out image request builders for one context, each starting from its own copy of this
 * manager's default options. load sets the model and asks for a Drawable result.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Makes image request builders for a context. Each builder starts from a copy of this manager's
 * options.
 */
public class BaseRequestManager {
    protected final ImageLoader imageLoader;
    protected final Context context;
    /**
     * Package-private so BaseRequestBuilder's constructor can copy it.
     */
    BaseRequestOptions requestOptions;

    public BaseRequestManager(ImageLoader imageLoader, RequestTracker requestTracker, LifecycleHook lifecycleHook, Context context) {
        this.imageLoader = imageLoader;
        this.context = context;
        setRequestOptions(new BaseRequestOptions());
    }

    protected void setRequestOptions(BaseRequestOptions options) {
        // The copy means later changes to the options passed in do not reach this manager.
        this.requestOptions = options.cloneOptions();
    }

    public BaseRequestBuilder newRequestBuilder(Class transcodeClass) {
        return new BaseRequestBuilder(imageLoader, this, transcodeClass, context);
    }

    public BaseRequestBuilder load(String model) {
        // Drawable as the result type makes into give a target of drawables.
        return newRequestBuilder(Drawable.class).model(model);
    }

    public BaseRequestBuilder load(Object model) {
        return newRequestBuilder(Drawable.class).model(model);
    }
}
