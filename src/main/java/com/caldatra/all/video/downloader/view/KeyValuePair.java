/*
 * Mutable pair of a string key and a value of any type.
 */
package com.caldatra.all.video.downloader.view;

public final class KeyValuePair {
    public String key;
    public Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
