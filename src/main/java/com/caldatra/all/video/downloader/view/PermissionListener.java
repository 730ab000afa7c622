/*
 * Callback run when a permission request ends; it receives no arguments.
 */
package com.caldatra.all.video.downloader.view;

/**
 * Told the outcome of a PermissionRequest. T names what the request was about (the callers use
 * the permission list); nothing is passed to onResult.
 */
public abstract class PermissionListener<T> {

    public abstract void onResult();
}
