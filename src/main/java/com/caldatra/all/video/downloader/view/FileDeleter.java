/*
 * Deletes a path recursively, children before their folder.
 */
package com.caldatra.all.video.downloader.view;

import java.io.File;

public final class FileDeleter {

    /**
     * Removes a file, or a folder with everything under it. Failures are ignored.
     */
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children, since a folder is only deleted once empty.
        file.delete();
    }
}
