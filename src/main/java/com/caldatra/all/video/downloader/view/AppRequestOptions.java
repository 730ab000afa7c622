/*
 * Request options that re-expose the base overrides and setters with AppRequestOptions return
 * types, so calls chain without casts. override and apply go through the typed versions, which
 * call the base implementation and cast what it returns.
 */
package com.caldatra.all.video.downloader.view;

public final class AppRequestOptions extends BaseRequestOptions implements Cloneable {
    @Override
    public final BaseRequestOptions override(int size) {
        return this.overrideSize(size);
    }

    @Override
    public final BaseRequestOptions apply(BaseRequestOptions options) {
        return this.applyOptions(options);
    }

    public final AppRequestOptions applyOptions(BaseRequestOptions options) {
        return (AppRequestOptions) super.apply(options);
    }

    public final AppRequestOptions overrideSize(int size) {
        return (AppRequestOptions) super.override(size);
    }

    public final AppRequestOptions noTransition() {
        return (AppRequestOptions) super.applyNoTransition();
    }

    public final Object clone() {
        return super.cloneOptions();
    }
}
