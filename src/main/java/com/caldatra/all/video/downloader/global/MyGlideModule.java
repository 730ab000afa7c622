package com.caldatra.all.video.downloader.global;

import com.caldatra.all.video.downloader.view.GlideAppModule;

/**
 * Inherits GlideAppModule unchanged and adds no Glide configuration of its own.
 */
public class MyGlideModule extends GlideAppModule {
}
