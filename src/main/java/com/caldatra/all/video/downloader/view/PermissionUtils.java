/*
 * Offers two static checks and a small wrapper. allGranted asks ContextCompat about each
 * permission, and isAlwaysDenied reads the rationale flag. with() keeps a context that
 * newRequest() hands to a new PermissionRequest. isAlwaysDenied casts the context to Activity and
 * newRequest casts it to FragmentActivity, so each needs a context of that kind.
 */
package com.caldatra.all.video.downloader.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests runtime permissions through the platform API. Requests need the context to
 * be a FragmentActivity, which receives the results.
 */
public final class PermissionUtils {

    final Context context;

    private PermissionUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns false at the first permission not granted; with no permissions passed, the loop
     * never runs and the result is true.
     */
    public static boolean allGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * True when the system would no longer show its dialog for this permission ("don't ask
     * again"). Only meaningful once the permission has been asked for before.
     */
    public static boolean isAlwaysDenied(Context context, String permission) {
        return !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static PermissionUtils with(Context context) {
        return new PermissionUtils(context);
    }

    public PermissionRequest newRequest() {
        return new PermissionRequest((FragmentActivity) context);
    }
}
