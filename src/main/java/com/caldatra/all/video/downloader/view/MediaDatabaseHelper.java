/*
 * SQLite helper for a media table that links each media URL to the web page it came from and a
 * name, with queryWebUrl as its one lookup.
 */
package com.caldatra.all.video.downloader.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MediaDatabaseHelper extends SQLiteOpenHelper {

    public MediaDatabaseHelper(Context context) {
        this(context, "MEDIA_DATABASE");
    }

    private MediaDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS TABLE_MEDIA(_id INTEGER PRIMARY KEY AUTOINCREMENT, media_url VARCHAR, web_url VARCHAR, media_name VARCHAR)");
    }

    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Returns the web_url of the first matching row, or an empty string when no row matches or the
     * query fails; a failure is printed, not thrown.
     */
    public final String queryWebUrl(String mediaUrl) {
        String webUrl = "";

        try {
            SQLiteDatabase readableDatabase = this.getReadableDatabase();
            Cursor cursor = readableDatabase.query("TABLE_MEDIA", new String[]{"web_url"}, "media_url=?", new String[]{mediaUrl}, null, null, null);
            if (cursor.moveToFirst()) {
                webUrl = cursor.getString(cursor.getColumnIndex("web_url"));
            }

            cursor.close();
            readableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return webUrl;
    }
}
