/*
 * Stand-in for com.image.loader.display.DisplayOptions, a renamed helper that builds
 * Universal-Image-Loader DisplayImageOptions (served universal-image-loader 1.9.5).
 */
package com.image.loader.display;

import com.a.a.c.a_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptions {

    /** Options that show defaultImage while loading, for an empty url and on failure; cached in memory and on disk. */
    public static DisplayImageOptions withDefaultImage(int defaultImage) {
        return a_2.a(defaultImage);
    }
}
