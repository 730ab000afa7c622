/*
 * Adds only a static factory and a fluent apply() that calls the inherited build() and returns
 * this.
 */
package com.caldatra.all.video.downloader.view;

/**
 * Builds a BasePopup: create(), setContentView, set focusAndOutsideEnable, then apply().
 */
public class PopupBuilder extends BasePopup {

    public static PopupBuilder create() {
        return new PopupBuilder();
    }

    public PopupBuilder apply() {
        build();
        return this;
    }
}
