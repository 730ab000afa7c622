/*
 * Each instance holds its own empty map from string keys to integer indexes.
 */
package com.caldatra.all.video.downloader.view;

import java.util.HashMap;
import java.util.Map;

public final class KeyIndexMap {
    private Map<String, Integer> indexes = new HashMap();

    public KeyIndexMap() {
    }
}
