/*
 * Request builder that makes sure its options are an AppRequestOptions before changing them, so
 * overrideSize and noTransition chain and return this same builder, still typed to its result
 * class.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;

public final class AppRequestBuilder<TranscodeType> extends BaseRequestBuilder<TranscodeType> implements Cloneable {
    AppRequestBuilder(ImageLoader imageLoader, BaseRequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }

    public final AppRequestBuilder<TranscodeType> overrideSize(final int size) {
        // Options of any other BaseRequestOptions kind are first copied into a new
        // AppRequestOptions by applyOptions, so earlier settings survive the size override.
        this.requestOptions = ((this.getRequestOptions() instanceof AppRequestOptions ? (AppRequestOptions) this.getRequestOptions() : (new AppRequestOptions()).applyOptions(this.requestOptions)).overrideSize(size));
        return this;
    }

    public final AppRequestBuilder<TranscodeType> noTransition() {
        this.requestOptions = ((this.getRequestOptions() instanceof AppRequestOptions ? (AppRequestOptions) this.getRequestOptions() : (new AppRequestOptions()).applyOptions(this.requestOptions)).noTransition());
        return this;
    }

    public final Object clone() {
        return super.cloneBuilder();
    }
}
