package com.caldatra.all.video.downloader.global;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Inherits Glide's AppGlideModule unchanged and adds no Glide configuration of its own.
 */
public class MyGlideModule extends AppGlideModule {
}
