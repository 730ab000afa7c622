/*
 * Collects the model and options for one image load and hands them to Glide. A BaseRequestManager
 * creates it with a private copy of its default options; callers chain centerCrop or placeholder,
 * then into converts the options to Glide's RequestOptions and starts the load into the ImageView.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * One image request: a model and its options. into(view) hands both to Glide.
 */
public class BaseRequestBuilder<TranscodeType> implements Cloneable {
    protected final ImageLoader imageLoader;
    protected final Context context;
    /**
     * The builder's own copy, so centerCrop and placeholder never change the manager's defaults.
     */
    protected BaseRequestOptions requestOptions;
    private final Class<TranscodeType> transcodeClass;
    /**
     * Anything Glide's load accepts; ImageLoader's managers set it through load.
     */
    private Object model;

    protected BaseRequestBuilder(ImageLoader imageLoader, BaseRequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        this.imageLoader = imageLoader;
        this.context = context;
        this.transcodeClass = transcodeClass;
        this.requestOptions = requestManager.requestOptions.cloneOptions();
    }

    BaseRequestBuilder<TranscodeType> model(Object model) {
        this.model = model;
        return this;
    }

    protected BaseRequestOptions getRequestOptions() {
        return requestOptions;
    }

    public BaseRequestBuilder<TranscodeType> centerCrop() {
        // Changes this builder in place and returns it, so calls chain.
        requestOptions.centerCrop = true;
        return this;
    }

    public BaseRequestBuilder<TranscodeType> placeholder(int resourceId) {
        requestOptions.placeholderId = resourceId;
        return this;
    }

    /** Copies this builder with its own copy of the options. */
    protected BaseRequestBuilder<TranscodeType> cloneBuilder() {
        try {
            // The field copy shares the model and context with the original.
            BaseRequestBuilder<TranscodeType> copy = (BaseRequestBuilder<TranscodeType>) super.clone();
            // Without a fresh options copy, an option set on the copy would also change the
            // original.
            copy.requestOptions = requestOptions.cloneOptions();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public ViewTarget<ImageView, TranscodeType> into(ImageView view) {
        // The options are converted at this call, so changes made to the builder afterwards do not
        // affect this load; Glide.with ties the request to the context's lifecycle.
        return Glide.with(context).as(transcodeClass).load(model).apply(requestOptions.toGlide()).into(view);
    }
}
