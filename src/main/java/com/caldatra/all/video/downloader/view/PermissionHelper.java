/*
 * Checks runtime permissions and explains missing ones in a dialog before asking.
 * requestPermissions reports onGranted at once when all are granted. Otherwise its dialog names
 * the group of the first requested permission. On Allow it starts the system request, or, for a
 * permission PermissionUtils reports as always denied, opens the settings screen and checks again
 * on return. Deny or cancel reports onDenied. A flag in the default SharedPreferences, keyed by
 * permission name, tells a first request apart from later ones.
 */
package com.caldatra.all.video.downloader.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.caldatra.all.video.downloader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionHelper {

    public interface PermissionCallback {

        void onGranted();

        void onDenied();

    }

    /**
     * Subclasses can only override onGranted, because onDenied is final and empty, so a denial is
     * ignored.
     */
    public static class SimplePermissionCallback implements PermissionCallback {

        @Override
        public void onGranted() {

        }

        @Override
        public final void onDenied() {

        }

    }

    /**
     * Below API 23 permissions are granted at install, so the answer is true. From 23 each
     * permission must pass the runtime check and, where it maps to an app op, the app-ops check;
     * permissions without an op skip the second check. An empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            } else {
                String op = AppOpsManagerCompat.permissionToOp(permission);
                if (TextUtils.isEmpty(op)) {
                    continue;
                }
                // Any mode other than MODE_ALLOWED counts as missing. This catches a permission
                // switched off through app ops while the runtime check still reports it granted.
                result = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
                if (result != AppOpsManagerCompat.MODE_ALLOWED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void requestPermissions(final Context context, final PermissionCallback callback, final String... permissions) {


        if (PermissionUtils.allGranted(context, permissions)) {
            callback.onGranted();
            return;
        }

        // Only the first requested permission is used to pick the group shown in the dialog.
        List<String> dialogPermissions = Arrays.asList(permissions[0]);
        List<String> groupNames = new ArrayList<>();
        for (String permission : dialogPermissions) {
            String groupName;
            // Each known permission maps to its system group name. The continue skips a name
            // already collected, and permissions not listed add nothing.
            switch (permission) {
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    groupName = context.getString(R.string.permission_name_calendar);
                    if (groupNames.contains(groupName)) continue;
                    else groupNames.add(groupName);
                    break;
                case Manifest.permission.CAMERA:
                    groupName = context.getString(R.string.permission_name_camera);
                    if (groupNames.contains(groupName)) continue;
                    else groupNames.add(groupName);
                    break;
                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.GET_ACCOUNTS:
                    groupName = context.getString(R.string.permission_name_contacts);
                    if (groupNames.contains(groupName)) continue;
                    else groupNames.add(groupName);
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    groupName = context.getString(R.string.permission_name_location);
                    if (groupNames.contains(groupName)) continue;
                    else groupNames.add(groupName);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    groupName = context.getString(R.string.permission_name_microphone);
                    if (groupNames.contains(groupName)) continue;
                    else groupNames.add(groupName);
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.READ_CALL_LOG:
                case Manifest.permission.WRITE_CALL_LOG:
                case Manifest.permission.USE_SIP:
                case Manifest.permission.PROCESS_OUTGOING_CALLS:
                    groupName = context.getString(R.string.permission_name_phone);
                    if (groupNames.contains(groupName)) continue;
                    else groupNames.add(groupName);
                    break;
                case Manifest.permission.BODY_SENSORS:
                    groupName = context.getString(R.string.permission_name_sensors);
                    if (groupNames.contains(groupName)) continue;
                    else groupNames.add(groupName);
                    break;
                case Manifest.permission.SEND_SMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.READ_SMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                case Manifest.permission.RECEIVE_MMS:
                    groupName = context.getString(R.string.permission_name_sms);
                    if (groupNames.contains(groupName)) continue;
                    else groupNames.add(groupName);
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    groupName = context.getString(R.string.permission_name_storage);
                    if (groupNames.contains(groupName)) continue;
                    else groupNames.add(groupName);
                    break;
             
            }
        }
        // The dialog message names this group; for example, WRITE_EXTERNAL_STORAGE shows the
        // storage group name.
        String group = groupNames.get(0);



        DialogBuilder.DialogCallbackAdapter dialogCallback = new DialogBuilder.DialogCallbackAdapter() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                List<String> deniedPermissions = new ArrayList<>();
                boolean alwaysDenied = false;
                // When Allow is tapped, all requested permissions are checked again, not only the
                // first.
                for (String permission : permissions) {
                    if (!PermissionHelper.hasPermissions(context, permission)) {
                        deniedPermissions.add(permission);
                    }
                }
                if (!deniedPermissions.isEmpty()) {
                    String firstDenied = deniedPermissions.get(0);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // the first request for a permission always goes to the system dialog
                    if (prefs.getBoolean(firstDenied, true)) {
                        // On the first request the flag, which defaults to true, is set to false.
                        // Later requests for this permission then take the isAlwaysDenied branch.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(firstDenied, false);
                        editor.apply();
                    } else {
                        // Only from the second request on can a refused permission send the user
                        // to settings instead of the system dialog.
                        alwaysDenied = PermissionUtils.isAlwaysDenied(context, firstDenied);
                    }
                }
                if (!alwaysDenied) {
                    // The system request covers the whole permission list and passes the outcome
                    // to onGranted or onDenied.
                    PermissionRequest request = PermissionUtils.with(context).newRequest();
                    request.setPermissions(permissions);
                    PermissionRequest.Builder.from(request.source)
                            .permissions(permissions)
                            .onGranted(new PermissionListener<List<String>>() {
                                @Override
                                public void onResult() {
                                    if (null != callback) callback.onGranted();
                                }
                            })
                            .onDenied(new PermissionListener<List<String>>() {
                                @Override
                                public void onResult() {
                                    if (null != callback) callback.onDenied();
                                }
                            })
                            .start();
                } else {
                    PermissionRequest request = PermissionUtils.with(context).newRequest();
                    new SettingsRequest(request.source)
                            .setCallback(new SettingsCallback() {
                                @Override
                                public void onReturned() {
                                    if (null != callback) {
                                        // Returning from settings brings no result, so every
                                        // permission is checked again. The callback hears granted
                                        // only if all of them now hold.
                                        boolean allPermissionsGranted = PermissionUtils.allGranted(context, permissions);
                                        if (allPermissionsGranted) callback.onGranted();
                                        else callback.onDenied();
                                    }
                                }
                            })
                            .start();
                }

            }

            @Override
            public void onCancel() {
                // Cancelling reports denial without asking the system at all.
                super.onCancel();
                if (null != callback) callback.onDenied();
            }
        };

        // Allow runs onConfirm. The Deny button and cancelling the dialog both go to the same
        // adapter.
        new DialogBuilder(context)
                .setMessage(context.getString(R.string.dialog_permission_msg, group))
                .setNegativeText(R.string.deny)
                .setPositiveText(R.string.allow)
                .setPositiveCallback(new DialogConfirmListener(dialogCallback))
                .setNegativeCallback(new DialogCancelButtonListener(dialogCallback))
                .setCancelListener(new DialogCancelListener(dialogCallback))
                .build().show();
    }

    /**
     * Called just before a download is queued: asks the system for the storage permission again
     * only when it is missing, and returns at once whether it was granted.
     */
    public static boolean ensureStorage(Activity activity) {
        if (!PermissionUtils.allGranted(activity, AppConfig.permissionGroup.storage)) {
            // Request code 1 sends the answer to the activity's onRequestPermissionsResult. A
            // false return therefore means the request is still pending, and the caller must queue
            // the download again after a grant.
            ActivityCompat.requestPermissions(activity, AppConfig.permissionGroup.storage, 1);
            return false;
        }
        return true;
    }

}
