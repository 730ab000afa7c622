package com.caldatra.all.video.downloader.view;

/**
 * Fills a request manager's lifecycle slot. Glide.with(context) ties requests to the lifecycle.
 */
public final class LifecycleHook {
}
