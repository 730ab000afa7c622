/*
 * Request manager that narrows loading to the App types. Each load overload goes through
 * loadString or loadObject, which call the base load and cast the builder it returns, and
 * newRequestBuilder creates AppRequestBuilder instances bound to this manager.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppRequestManager extends BaseRequestManager {
    public AppRequestManager(ImageLoader imageLoader, RequestTracker requestTracker, LifecycleHook lifecycleHook, Context context) {
        super(imageLoader, requestTracker, lifecycleHook, context);
    }

    public final AppRequestBuilder<Drawable> loadObject(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    public final AppRequestBuilder<Drawable> loadString(String model) {
        return (AppRequestBuilder) super.load(model);
    }

    public final BaseRequestBuilder load(String model) {
        // loadString calls super.load rather than this overload, so the call does not recurse.
        return this.loadString(model);
    }

    public final BaseRequestBuilder load(Object model) {
        return this.loadObject(model);
    }

    protected final void setRequestOptions(BaseRequestOptions options) {
        // Stored options are kept as AppRequestOptions, and any other kind is first copied into a
        // fresh one.
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions((new AppRequestOptions()).applyOptions(options));
        }

    }

    public final BaseRequestBuilder newRequestBuilder(Class transcodeClass) {
        return new AppRequestBuilder(this.imageLoader, this, transcodeClass, this.context);
    }
}
