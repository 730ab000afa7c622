// Stand-in for OkGo's DownloadManager: a small working replacement written from this app's calls; not the library's code.
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored Progress rows, one per tag, in a database of their own opened on the context given
 * to OkGo.init. getAll keeps the order in which rows were first stored.
 */
public class DownloadManager {
    private static final String TABLE = "download";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private Context context;
    private SQLiteOpenHelper helper;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private synchronized SQLiteDatabase db() {
        Context current = OkGo.getInstance().getContext();
        if (helper == null || context != current) {
            if (helper != null) helper.close();
            context = current;
            // The database here holds only the download table, while the library keeps downloads
            // in a shared okgo.db along with its cache and cookie tables.
            helper = new SQLiteOpenHelper(current, "okgo_download.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, url TEXT, folder TEXT,"
                            + " filePath TEXT, fileName TEXT, fraction REAL, totalSize INTEGER,"
                            + " currentSize INTEGER, status INTEGER, extra1 BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public synchronized Progress get(String tag) {
        List<Progress> list = query("tag=?", new String[]{tag});
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized List<Progress> getAll() {
        return query(null, null);
    }

    /**
     * Rewrites the row of progress.tag, or adds it at the end when there is none.
     */
    public synchronized void update(Progress progress) {
        ContentValues values = Progress.buildContentValues(progress);
        if (db().update(TABLE, values, "tag=?", new String[]{progress.tag}) == 0) {
            db().insert(TABLE, null, values);
        }
    }

    public synchronized void update(ContentValues values, String whereClause, String[] whereArgs) {
        db().update(TABLE, values, whereClause, whereArgs);
    }

    public synchronized void update(ContentValues values, String tag) {
        update(values, "tag=?", new String[]{tag});
    }

    public synchronized void delete(String tag) {
        db().delete(TABLE, "tag=?", new String[]{tag});
    }

    private List<Progress> query(String selection, String[] args) {
        List<Progress> list = new ArrayList<>();
        Cursor c = db().query(TABLE, null, selection, args, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                Progress p = new Progress();
                p.tag = c.getString(c.getColumnIndexOrThrow("tag"));
                p.url = c.getString(c.getColumnIndexOrThrow("url"));
                p.folder = c.getString(c.getColumnIndexOrThrow("folder"));
                p.filePath = c.getString(c.getColumnIndexOrThrow("filePath"));
                p.fileName = c.getString(c.getColumnIndexOrThrow("fileName"));
                p.fraction = c.getFloat(c.getColumnIndexOrThrow("fraction"));
                p.totalSize = c.getLong(c.getColumnIndexOrThrow("totalSize"));
                p.currentSize = c.getLong(c.getColumnIndexOrThrow("currentSize"));
                p.status = c.getInt(c.getColumnIndexOrThrow("status"));
                byte[] extra = c.getBlob(c.getColumnIndexOrThrow("extra1"));
                if (extra != null) {
                    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(extra));
                    p.extra1 = (Serializable) in.readObject();
                }
                list.add(p);
            }
        } catch (Exception e) {
            // Any read failure, such as an extra1 blob that no longer deserializes, makes the
            // whole query throw here, while the library's query logs the error and returns the
            // rows read so far.
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }
}
