/*
 * Stand-in for com.image.loader.display.DisplayOptions, a renamed helper that builds the
 * Universal-Image-Loader settings (served universal-image-loader 1.9.5): the loader's
 * ImageLoaderConfiguration and its DisplayImageOptions. The obfuscated com.a.a.c.a_2 is the same
 * helper; its callers use these names.
 */
package com.image.loader.display;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class DisplayOptions {

    /**
     * Loader settings: images are cached on disk in the named cache folder and shown with
     * defaultImage while loading, for an empty url and on failure.
     */
    public static ImageLoaderConfiguration configuration(Context context, String cacheDir, int defaultImage) {
        return new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, cacheDir)))
                .defaultDisplayImageOptions(withDefaultImage(defaultImage))
                .build();
    }

    /** Options that show defaultImage while loading, for an empty url and on failure; cached in memory and on disk. */
    public static DisplayImageOptions withDefaultImage(int defaultImage) {
        return withImages(defaultImage, defaultImage, defaultImage);
    }

    /** Options with an image while loading, for an empty url and on failure; cached in memory and on disk. */
    public static DisplayImageOptions withImages(int loadingImage, int emptyImage, int failImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(emptyImage)
                .showImageOnFail(failImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
