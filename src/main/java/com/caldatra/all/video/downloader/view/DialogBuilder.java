/*
 * Builds the app's dialogs on top of AppDialog.Builder. Every instance starts with the same colors
 * and Roboto fonts. The static helpers show confirmation dialogs for clearing history, the
 * Wi-Fi-only reminder and deleting downloads. The instance methods inflate custom layouts for
 * shortcuts, bookmarks and renaming, and attach the listener classes of this package that do the
 * real work. Results travel back through DialogCallback, whose adapter lets callers override only
 * the events they need.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.caldatra.all.video.downloader.R;
import com.lzy.okgo.model.Progress;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Tạo Dialog
 */
public final class DialogBuilder extends AppDialog.Builder {

    /**
     * These defaults apply to every dialog built here. Individual dialogs can still override a
     * color afterwards, as the delete-all dialog does with a red positive button.
     */
    public DialogBuilder(Context context) {
        super(context);
        this.setBackgroundColor(Color.parseColor("#FFFFFF"))
                .setTitleColor(Color.parseColor("#2D2D2D"))
                .setContentColor(Color.parseColor("#757575"))
                .setPositiveColor(Color.parseColor("#FDC811"))
                .setNegativeColor(Color.parseColor("#FDC811"))
                .setNeutralColor(Color.parseColor("#2D2D2D"))
                .setTypefaces(
                        ResourcesCompat.getFont(context, R.font.roboto_medium),
                        ResourcesCompat.getFont(context, R.font.roboto_regular));
    }


    public static void showClearAllHistoriesDialog(final Context context) {
        new DialogBuilder(context)
                .setMessage(R.string.dialog_confirm_delete_all_histories_msg)
                .setNegativeText(android.R.string.cancel)
                .setPositiveText(R.string.delete)
                .setPositiveColor(Color.parseColor("#FF3939"))
                .setPositiveCallback(new AppDialog.ButtonListener() {
                    @Override
                    public void onAction(AppDialog dialog) {
                        // Passing null as the where clause deletes every row of TABLE_HISTORY. The
                        // notifyHistoryData event then lets history lists reload.
                        final SQLiteDatabase db = new CacheDatabaseHelper(context).getWritableDatabase();
                        db.delete("TABLE_HISTORY", null, null);
                        db.close();
                        Toast.makeText(context, R.string.deleted_all_histories, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new KeyValuePair("notifyHistoryData", null));
                    }
                }).show();
    }


    /**
     * Set as not cancelable, so the user must pick a button. Either button ends in
     * callback.onConfirm: the negative one turns the Wi-Fi-only preference off, and the positive
     * one sets the static mobileDataAllowed flag. A null callback is allowed.
     */
    public static void showWifiOnlyReminderDialog(final Context context, final DialogCallback callback) {
        new DialogBuilder(context)
                .setTitle(R.string.dialog_remind_wifi_only_title)
                .setMessage(R.string.dialog_remind_wifi_only_msg)
                .setNotCancelable()
                .setNegativeText(android.R.string.cancel)
                .setPositiveText(R.string.allow)
                .setNegativeCallback(new AppDialog.ButtonListener() {
                    @Override
                    public void onAction(AppDialog dialog) {
                        DownloadPrefs.setOnlyWifi(false);
                        if (callback != null)
                            callback.onConfirm();
                    }
                })
                .setPositiveCallback(new AppDialog.ButtonListener() {
                    @Override
                    public void onAction(AppDialog dialog) {
                        BrowserUtils.mobileDataAllowed = true;
                        if (callback != null)
                            callback.onConfirm();
                    }
                }).show();
    }


    /**
     * Built from a custom layout whose own buttons replace the standard action buttons. A list of
     * one item picks the singular strings, and longer lists pick the plural ones.
     */
    public static void showDeleteConfirmDialog(final Context context, final List<Progress> list, final DialogCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_confirm, null);
        final AppDialog dialog = new DialogBuilder(context).setCustomView(view).show();
        final boolean isPlural = list.size() > 1;

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvTitle.setText(isPlural ? R.string.dialog_delete_confirm_title_plural : R.string.dialog_delete_confirm_title);
        tvMsg.setText(isPlural ? R.string.dialog_delete_confirm_msg_plural : R.string.dialog_delete_confirm_msg);

        final CheckBox checkBox = view.findViewById(R.id.cb_delete_files);
        checkBox.setText(isPlural ? R.string.dialog_delete_file_also_plural : R.string.dialog_delete_file_also);
        // The checkbox starts from the stored DELETE_FILES_ALSO preference, and each click writes
        // the new state back. The choice is therefore remembered for the next delete.
        checkBox.setChecked(DownloadPrefs.prefs.getBoolean("DELETE_FILES_ALSO", false));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadPrefs.prefs.edit().putBoolean("DELETE_FILES_ALSO", checkBox.isChecked()).apply();
            }
        });
        TextView ok = view.findViewById(R.id.tv_delete);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies url and fileName from each Progress and casts extra1 to String as folder.
                // extra1 must therefore hold a String or null.
                List<MediaItem> items = new ArrayList<>();
                for (Progress p : list) {
                    MediaItem item = new MediaItem();
                    item.url = p.url;
                    item.fileName = p.fileName;
                    item.folder = (String) p.extra1;
                    items.add(item);
                }
                // The checkbox state decides whether deleteMedia is asked to remove the files as
                // well as the records.
                BrowserUtils.deleteMedia(context, items, checkBox.isChecked());
                // Dismissal and onConfirm happen only after deleteMedia returns.
                dialog.dismiss();
                if (callback != null)
                    callback.onConfirm();
            }
        });

        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Clears the window background so that the custom layout's own shape and background are
        // what shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Asks for a title and an address; AddShortcutClickListener checks and stores them as a home
     * shortcut.
     */
    public void addShortcut() {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_shortcut, null);
        // build is used instead of show so that the listeners can hold the dialog before it
        // appears; show is called last.
        AppDialog dialog = setCustomView(view).build();
        EditText etTitle = view.findViewById(R.id.et_title);
        EditText etUrl = view.findViewById(R.id.et_url);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new DismissDialogOnClickListener(dialog));
        view.findViewById(R.id.tv_ok).setOnClickListener(new AddShortcutClickListener(etTitle, etUrl, context, dialog));
        dialog.setOnShowListener(new ShowKeyboardListener(etTitle, context));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Opens the bookmark's title and address for editing; EditBookmarkClickListener saves them
     * over the row of data.
     */
    public void editBookmark(HistoryItem data) {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_bookmark, null);
        AppDialog dialog = setCustomView(view).build();
        EditText etTitle = view.findViewById(R.id.et_title);
        EditText etUrl = view.findViewById(R.id.et_url);
        etTitle.setText(data.title);
        // Selecting the whole title lets typing replace it at once.
        etTitle.selectAll();
        etUrl.setText(data.url);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new DismissDialogOnClickListener(dialog));
        // The original title and address are passed in so that the listener can tell an unchanged
        // form from an edited one.
        view.findViewById(R.id.tv_ok).setOnClickListener(new EditBookmarkClickListener(etTitle, etUrl, context,
                data.title, data.url, dialog, data));
        dialog.setOnShowListener(new ShowKeyboardListener(etTitle, context));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Asks for a new name for the downloaded file. The field shows the name without its
     * extension, which RenameFileClickListener adds back (dot included).
     */
    public void renameFile(Progress data, DialogCallback callback) {
        Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rename_file, null);
        AppDialog dialog = setCustomView(view).build();
        // lastIndexOf keeps only the final extension. "movie.final.mp4" gives the extension ".mp4"
        // and the name "movie.final", and "video" without a dot gives "" and "video".
        int dot = data.fileName.lastIndexOf('.');
        String extension = dot >= 0 ? data.fileName.substring(dot) : "";
        String name = data.fileName.substring(0, data.fileName.length() - extension.length());
        EditText etName = view.findViewById(R.id.et_name);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new DismissDialogOnClickListener(dialog));
        view.findViewById(R.id.tv_ok).setOnClickListener(new RenameFileClickListener(etName, context, extension,
                data, data.fileName, dialog, callback));
        // The name is filled in after the dialog is shown, not here, together with selecting it
        // and raising the keyboard.
        dialog.setOnShowListener(new PresetTextOnShowListener(etName, name, context));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Turns off all-caps on all three action buttons so their labels show as written. Every dialog
     * from this builder goes through this, including the ones started by show.
     */
    @Override
    public AppDialog build() {
        AppDialog dialog = super.build();
        dialog.getActionButton(DialogAction.POSITIVE).setAllCapsCompat(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setAllCapsCompat(false);
        dialog.getActionButton(DialogAction.NEUTRAL).setAllCapsCompat(false);
        return dialog;
    }


    /**
     * Receives the outcome of a dialog: onConfirm for the main action, onResult for a value such
     * as typed text, and onCancel when the user backs out.
     */
    public interface DialogCallback {
        void onConfirm();

        void onResult(Object result);

        void onCancel();
    }

    /**
     * Implements every callback method as empty, so an anonymous subclass overrides only what it
     * uses, as the Wi-Fi reminder callers do with onConfirm.
     */
    public static class DialogCallbackAdapter implements DialogCallback {

        @Override
        public void onConfirm() {

        }

        @Override
        public void onResult(Object result) {

        }

        @Override
        public void onCancel() {

        }
    }
}
