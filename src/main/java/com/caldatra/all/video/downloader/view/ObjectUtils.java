/*
 * Static null-safe equality helper.
 */
package com.caldatra.all.video.downloader.view;

public final class ObjectUtils {
    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    public static boolean equals(Object a, Object b) {
        // For example, (null, null) is true, (null, "a") is false and ("a", "a") is true.
        return a == null ? b == null : a.equals(b);
    }
}
