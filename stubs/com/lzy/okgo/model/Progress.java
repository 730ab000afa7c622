// Stand-in for OkGo's Progress: a small working replacement written from this app's calls; not the library's code.
package com.lzy.okgo.model;

import android.content.ContentValues;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The state of one download, stored as a row of DownloadManager. Two instances with the same tag
 * are equal.
 */
public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    /** 0 while the size is unknown. */
    public long totalSize;
    public long currentSize;
    /** Bytes per second; not stored. */
    public long speed;
    public int status;
    public Serializable extra1;
    /** The failure behind ERROR; not stored. */
    public Throwable exception;

    /**
     * Every column, for an insert or a full rewrite of the row.
     */
    public static ContentValues buildContentValues(Progress progress) {
        ContentValues values = buildUpdateContentValues(progress);
        values.put("tag", progress.tag);
        values.put("url", progress.url);
        values.put("folder", progress.folder);
        values.put("fileName", progress.fileName);
        // OkGo's buildContentValues also writes priority, date, the serialized request, extra2 and
        // extra3; this stub has no such fields and writes none of those columns.
        values.put("extra1", toBytes(progress.extra1));
        return values;
    }

    /**
     * Only the columns a running download changes.
     */
    public static ContentValues buildUpdateContentValues(Progress progress) {
        ContentValues values = new ContentValues();
        values.put("filePath", progress.filePath);
        values.put("fraction", progress.fraction);
        values.put("totalSize", progress.totalSize);
        values.put("currentSize", progress.currentSize);
        values.put("status", progress.status);
        return values;
    }

    private static byte[] toBytes(Serializable value) {
        if (value == null) return null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Progress && tag != null && tag.equals(((Progress) o).tag);
    }

    @Override
    public int hashCode() {
        return tag == null ? 0 : tag.hashCode();
    }
}
