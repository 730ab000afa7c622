/*
 * SQLite helper for two tables of the same shape, TABLE_BOOKMARK and TABLE_HISTORY, where each row
 * is a page title, URL and time. getItems and insertItem take the table name from the caller,
 * while the bookmark and history methods name their own table. Each method opens the database,
 * runs one query, insert or delete, and closes it again, so no connection is held between calls.
 */
package com.caldatra.all.video.downloader.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class CacheDatabaseHelper extends SQLiteOpenHelper {

    public CacheDatabaseHelper(Context context) {
        this(context, "CACHE_DATABASE");
    }

    private CacheDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    /**
     * Both tables come from this one statement, so bookmark and history rows have the same
     * columns, and IF NOT EXISTS makes a repeat call do nothing.
     */
    private static void createTable(SQLiteDatabase database, String tableName) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, web_title VARCHAR, web_url VARCHAR, time LONG)");
    }

    public final List<HistoryItem> getItems(String tableName) {
        List<HistoryItem> list = new ArrayList<>();

        // A failure while opening or reading is printed and the rows read so far are returned, so
        // the caller gets an empty or partial list rather than an exception.
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.query(tableName, null, null, null, null, null, null);

            // Newest rows first
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("web_title"));
                String url = cursor.getString(cursor.getColumnIndex("web_url"));
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                // Inserting each row at index 0 reverses the cursor order: rows read as A, B, C
                // come back as C, B, A.
                list.add(0, new HistoryItem(title, url, time));
            }

            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public final void insertItem(String tableName, HistoryItem item) {
        // An item with a null URL is dropped with no insert and no error.
        if (item.url != null) {
            ContentValues values = new ContentValues();
            values.put("web_title", item.title);
            values.put("web_url", item.url);
            values.put("time", item.time);
            SQLiteDatabase writableDatabase = this.getWritableDatabase();
            writableDatabase.insert(tableName, null, values);
            writableDatabase.close();
        }
    }

    public final boolean isBookmarked(HistoryItem historyItem) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // A URL counts as bookmarked when at least one bookmark row has the same web_url; title
        // and time are not compared.
        Cursor cursor = readableDatabase.query("TABLE_BOOKMARK", null, "web_url=?", new String[]{historyItem.url}, null, null, null);
        boolean bookmarked = cursor.getCount() > 0;
        cursor.close();
        readableDatabase.close();
        return bookmarked;
    }

    public final void removeBookmarkData(HistoryItem item) {
        SQLiteDatabase db = getWritableDatabase();
        // Every bookmark row with this URL is deleted, so duplicate rows go together.
        db.delete("TABLE_BOOKMARK", "web_url=?", new String[]{item.url});
        db.close();
    }

    /**
     * A URL may be in history many times, so the row is matched by its time as well.
     */
    public final void removeHistoryData(HistoryItem item) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("TABLE_HISTORY", "web_url=? AND time=?", new String[]{item.url, String.valueOf(item.time)});
        db.close();
    }

    public final void onCreate(SQLiteDatabase database) {
        createTable(database, "TABLE_BOOKMARK");
        createTable(database, "TABLE_HISTORY");
    }

    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

}
