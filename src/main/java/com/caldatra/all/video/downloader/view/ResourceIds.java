package com.caldatra.all.video.downloader.view;

import com.caldatra.all.video.downloader.R;

/**
 * Attribute arrays for obtainStyledAttributes. Each array holds the R.attr ids in the index order
 * its class reads them (0 maxRatio, 1 minRatio, 2 fitMode, 3 fitHeight, 4 fitWidth); attrs.xml
 * declares them in that order so the ids are ascending, as obtainStyledAttributes needs.
 */
public final class ResourceIds {
    public static final class StyleableIds {
        public static final int[] AutoFitLayout = {
                R.attr.maxRatio, R.attr.minRatio, R.attr.fitMode, R.attr.fitHeight, R.attr.fitWidth
        };
        public static final int[] AutoFitImageView = {
                R.attr.maxRatio, R.attr.minRatio, R.attr.fitMode, R.attr.fitHeight, R.attr.fitWidth
        };
    }
}
