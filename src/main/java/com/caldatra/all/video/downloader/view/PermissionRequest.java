/*
 * Asks for runtime permissions and reports the outcome. Builder collects the activity, permissions
 * and the two listeners; start attaches a headless ResultFragment, which makes the request,
 * receives the answer, removes itself and calls one of the listeners. The same fragment can also
 * report a return from the settings screen.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * A runtime-permission request made from source. Builder.start() asks the system and reports
 * through onGranted or onDenied.
 */
public final class PermissionRequest {

    /** The activity the request runs from; it receives the system's answer. */
    public final FragmentActivity source;
    String[] permissions;

    PermissionRequest(FragmentActivity source) {
        this.source = source;
    }

    public void setPermissions(String... permissions) {
        this.permissions = permissions;
    }

    public static final class Builder {

        /**
         * The activity the fragment is added to; it delivers the answer to the fragment.
         */
        final FragmentActivity source;
        String[] permissions;
        PermissionListener<?> granted;
        PermissionListener<?> denied;

        private Builder(FragmentActivity source) {
            this.source = source;
        }

        public static Builder from(FragmentActivity source) {
            return new Builder(source);
        }

        public Builder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder onGranted(PermissionListener<?> listener) {
            granted = listener;
            return this;
        }

        public Builder onDenied(PermissionListener<?> listener) {
            denied = listener;
            return this;
        }

        /**
         * Shows the system dialog. onGranted runs when every permission was granted, onDenied
         * otherwise.
         */
        public void start() {
            // The fragment is committed at once, so it is attached before requestPermissions,
            // which needs an attached host.
            ResultFragment fragment = ResultFragment.attach(source);
            fragment.granted = granted;
            fragment.denied = denied;
            // Request code 1 is the only one the fragment asks with.
            fragment.requestPermissions(permissions, ResultFragment.REQUEST_PERMISSIONS);
        }
    }

    /**
     * Headless fragment added to the activity only to receive a permission result or the return
     * from the settings screen; it removes itself once it has reported.
     */
    public static final class ResultFragment extends Fragment {

        /**
         * Request code for the permission dialog; 2 is the request code for the settings screen.
         */
        static final int REQUEST_PERMISSIONS = 1;
        static final int REQUEST_SETTINGS = 2;

        PermissionListener<?> granted;
        PermissionListener<?> denied;
        /**
         * Run when the settings screen returns.
         */
        SettingsCallback settingsCallback;

        static ResultFragment attach(FragmentActivity activity) {
            ResultFragment fragment = new ResultFragment();
            // Added with no view and no tag, and allowed after state is saved.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
            return fragment;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The fragment is removed before reporting, so a listener can start another request on
            // a clean activity.
            detach();
            // An empty result means the request was interrupted, which counts as denied.
            boolean allGranted = grantResults.length > 0;
            // For example, results of GRANTED and DENIED leave allGranted false and the denied
            // listener runs.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
            }
            (allGranted ? granted : denied).onResult();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            detach();
            settingsCallback.onReturned();
        }

        private void detach() {
            // Allowing state loss lets removal proceed when the answer arrives after the activity
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
