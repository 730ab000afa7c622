/*
 * SQLite helper for a shortcut table of title and URL pairs. addShortcut inserts one row and
 * getShortcuts reads every row back, in cursor order, as ShortcutItem objects; each call opens and
 * closes the database itself.
 */
package com.caldatra.all.video.downloader.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutDatabaseHelper extends SQLiteOpenHelper {

    public ShortcutDatabaseHelper(Context context) {
        this(context, "SHORTCUT_DATABASE");
    }

    private ShortcutDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    public final void addShortcut(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("web_title", title);
        values.put("web_url", url);
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        // There is no duplicate check, so adding the same URL twice stores two rows.
        writableDatabase.insert("TABLE_SHORTCUT", null, values);
        writableDatabase.close();
    }

    public final List<ShortcutItem> getShortcuts() {
        List<ShortcutItem> list = new ArrayList<>();

        // A failure is printed and the shortcuts read so far are returned.
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.query("TABLE_SHORTCUT", null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("web_title"));
                String url = cursor.getString(cursor.getColumnIndex("web_url"));
                // Stored shortcuts get item type 1, while the no-argument ShortcutItem constructor
                // uses 2, so getItemType tells the two kinds apart.
                list.add(new ShortcutItem(title, url, 1));
            }

            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS TABLE_SHORTCUT(_id INTEGER PRIMARY KEY AUTOINCREMENT, web_title VARCHAR, web_url VARCHAR)");
    }

    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
