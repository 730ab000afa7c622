/*
 * Static helpers for file handling: a list of video file extensions, human-readable size
 * formatting, external-storage path and mount checks, a byte-by-byte file copy and extraction of a
 * path's last folder segment. The methods are independent of each other and share no state.
 */
package com.caldatra.all.video.downloader.view;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

public final class FileUtils {
    /**
     * Extensions are lowercase and include the leading dot.
     */
    public static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".wmv", ".ts", ".rmvb", ".mov", ".m4v", ".avi", ".m3u8", ".3gpp", ".3gpp2", ".mkv", ".flv", ".divx", ".f4v", ".rm", ".asf", ".ram", ".mpg", ".v8", ".swf", ".m2v", ".asx", ".ra", ".ndivx", ".xvid"};

    /**
     * Picks the unit by integer division by powers of 1024: bytes print as they are, kilobytes
     * round half-up to a whole number, and megabytes and gigabytes round to two decimals. For
     * example 500 gives "500B", 1536 gives 1.5 rounded to "2K", and 1572864 gives "1.5M"; negative
     * sizes fall into the byte case.
     */
    public static String formatSize(long size) {
        String str;
        float sizeFloat;
        if ((size / 1024) < 1) {
            str = size + "B";
        } else if ((size / (1024 * 1024)) < 1) {
            sizeFloat = size / 1024.0f;
            BigDecimal bd = new BigDecimal(sizeFloat);
            BigDecimal b = bd.setScale(0, RoundingMode.HALF_UP);
            str = b.intValue() + "K";
        } else if ((size / (1024 * 1024 * 1024)) < 1) {
            sizeFloat = size / (1024.0f * 1024.0f);
            BigDecimal bd = new BigDecimal(sizeFloat);
            BigDecimal b = bd.setScale(2, RoundingMode.HALF_UP);
            // floatValue drops trailing zeros, so a rounded 2.50 prints as "2.5M".
            str = b.floatValue() + "M";
        } else {
            sizeFloat = size / (1024.0f * 1024.0f * 1024.0f);
            BigDecimal bd = new BigDecimal(sizeFloat);
            BigDecimal b = bd.setScale(2, RoundingMode.HALF_UP);
            str = b.floatValue() + "G";
        }
        return str;
    }

    @SuppressLint("SdCardPath")
    public static String toSdcardPath(String path) {
        // Every occurrence of the external storage root path is replaced, not only a leading one.
        return path.replace(Environment.getExternalStorageDirectory().getPath(), "/sdcard");
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Copies one byte per read call through buffered streams and overwrites toFile; any exception
     * during the copy makes it return false.
     */
    public static boolean copyFile(File file, File toFile) {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            // A missing source is not copied; the result then only tells whether the target exists.
            if (file.exists()) {
                inputStream = new BufferedInputStream(new FileInputStream(file));
                outputStream = new BufferedOutputStream(new FileOutputStream(toFile));
                int i;
                while ((i = inputStream.read()) != -1) {
                    outputStream.write(i);
                }
                // Writes the last buffered bytes here, so a failure to write them returns false.
                outputStream.flush();
            }
            return toFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // The input stream is closed first, so a failing output close leaves no file open.
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps only the last segment of path, the folder's own name with any trailing separator, so
     * "/sdcard/Movies/" gives "Movies/".
     */
    public static String trimStorageRoot(String path) {
        // Searching from length minus two skips a trailing separator; a path with no separator
        // comes back whole, and an empty path gives an empty string.
        return path.substring(path.lastIndexOf(File.separator, path.length() - 2) + 1);
    }
}
