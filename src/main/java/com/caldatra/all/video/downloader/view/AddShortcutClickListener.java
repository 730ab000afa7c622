/*
 * Collects a title and an address from the add-shortcut dialog and saves them as a new shortcut.
 * Both fields must be non-empty, and the address is normalized before the duplicate check.
 * Normalizing first means the check compares the same string that will be stored. A stored address
 * already present blocks the save. A saved shortcut is announced on the EventBus so that shortcut
 * lists can reload.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caldatra.all.video.downloader.R;
import org.greenrobot.eventbus.EventBus;

final class AddShortcutClickListener implements View.OnClickListener{
    final EditText titleEdit;
    final EditText urlEdit;
    final Context context;
    final AppDialog dialog;

    AddShortcutClickListener(EditText titleEdit, EditText urlEdit, Context context, AppDialog dialog) {

        this.titleEdit = titleEdit;
        this.urlEdit = urlEdit;
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Each failed check returns before dismissing, so the dialog stays open for correction.
     */
    @Override
    public void onClick(View view) {
        String title = titleEdit.getText().toString();
        String url = urlEdit.getText().toString();
        if(TextUtils.isEmpty(title)) {
            Toast.makeText(context, R.string.cannot_empty_title, Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(url)) {
            Toast.makeText(context, R.string.cannot_empty_url, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!url.startsWith("http")) {
            url = "https://" + url;
        }
        ShortcutDatabaseHelper helper = new ShortcutDatabaseHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("TABLE_SHORTCUT", null, "web_url=?",
                new String[] {url}, null, null, null);
        // The cursor and database are closed before addShortcut runs, which opens its own
        // connection through the same helper.
        boolean hasData = cursor.getCount() > 0;
        cursor.close();
        db.close();
        if(hasData) {
            Toast.makeText(context, R.string.short_url_exits, Toast.LENGTH_SHORT).show();
            return;
        }
        helper.addShortcut(title, url);
        EventBus.getDefault().post(new KeyValuePair("notifyShortcutData", null));
        dialog.dismiss();
    }
}
