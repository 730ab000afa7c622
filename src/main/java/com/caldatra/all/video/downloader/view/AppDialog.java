/*
 * Wraps material-dialogs so the app can build dialogs with set* methods and receive button presses
 * as AppDialog callbacks. Builder collects settings by calling the matching MaterialDialog.Builder
 * methods, build turns them into an AppDialog, and show builds and displays one. ButtonListener
 * callbacks are adapted by wrap, which relies on build always producing an AppDialog to cast the
 * dialog it gets back.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The app's dialog: a material-dialogs MaterialDialog built through the setter-style Builder
 * below, which hands each call on to material-dialogs' own builder.
 */
public class AppDialog extends MaterialDialog {

    /**
     * Protected so dialogs come from Builder, which passes its collected settings up to
     * MaterialDialog.
     */
    protected AppDialog(Builder builder) {
        super(builder);
    }

    /**
     * Called when a dialog button is pressed, with the dialog that holds it.
     */
    public interface ButtonListener {
        /**
         * Gets the AppDialog itself, so the handler can dismiss it or read its custom view.
         */
        void onAction(AppDialog dialog);
    }

    /**
     * Marker for dialog listeners.
     */
    public interface DialogListener {
    }

    /**
     * Each set* method calls the parent's method and returns this as Builder, so chains keep the
     * set* names; the parent's own methods return MaterialDialog.Builder and would lose them.
     */
    public static class Builder extends MaterialDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * The color setters take ARGB color ints, as material-dialogs' plain color methods do, not
         * color resource ids.
         */
        public Builder setBackgroundColor(int color) {
            backgroundColor(color);
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor(color);
            return this;
        }

        public Builder setContentColor(int color) {
            contentColor(color);
            return this;
        }

        public Builder setPositiveColor(int color) {
            positiveColor(color);
            return this;
        }

        public Builder setNegativeColor(int color) {
            negativeColor(color);
            return this;
        }

        public Builder setNeutralColor(int color) {
            neutralColor(color);
            return this;
        }

        /**
         * medium is used for the title and buttons, regular for the content.
         */
        public Builder setTypefaces(Typeface medium, Typeface regular) {
            typeface(medium, regular);
            return this;
        }

        /**
         * titleRes is a string resource id.
         */
        public Builder setTitle(int titleRes) {
            title(titleRes);
            return this;
        }

        /**
         * The int overload takes a string resource id; the CharSequence overload below takes the
         * text itself.
         */
        public Builder setMessage(int messageRes) {
            content(messageRes);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            content(message);
            return this;
        }

        /**
         * Button labels are string resource ids; no positive or negative text means that button is
         * not shown.
         */
        public Builder setPositiveText(int textRes) {
            positiveText(textRes);
            return this;
        }

        public Builder setNegativeText(int textRes) {
            negativeText(textRes);
            return this;
        }

        /**
         * Neither the back key nor a touch outside closes the dialog.
         */
        public Builder setNotCancelable() {
            cancelable(false);
            return this;
        }

        /**
         * The view is shown as given, not wrapped in a scroll view.
         */
        public Builder setCustomView(View view) {
            customView(view, false);
            return this;
        }

        public Builder setPositiveCallback(ButtonListener listener) {
            // The parent keeps one callback per button, so setting it again replaces the earlier
            // one.
            onPositive(wrap(listener));
            return this;
        }

        public Builder setNegativeCallback(ButtonListener listener) {
            onNegative(wrap(listener));
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener(listener);
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            showListener(listener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener(listener);
            return this;
        }

        @Override
        public AppDialog build() {
            // Every dialog from this builder is an AppDialog, which is what makes the cast in wrap
            // hold.
            return new AppDialog(this);
        }

        @Override
        public AppDialog show() {
            // Each call builds a new dialog from the current settings, so calling show twice shows
            // two dialogs.
            AppDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * Adapts a ButtonListener to material-dialogs' button callback; the dialog passed on is
         * the AppDialog this builder made.
         */
        private static SingleButtonCallback wrap(final ButtonListener listener) {
            return new SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Pressing a button runs the listener; which button was pressed is not passed
                    // on, so each button needs its own listener.
                    listener.onAction((AppDialog) dialog);
                }
            };
        }
    }
}
