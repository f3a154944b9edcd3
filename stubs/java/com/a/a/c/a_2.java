/*
 * Stand-in for com.a.a.c.a_2, an obfuscated helper that builds the settings of the image loader
 * (Universal-Image-Loader renamed by the obfuscator). It hands on to the served
 * universal-image-loader 1.9.5: a(Context,String,int) builds its ImageLoaderConfiguration, a(int)
 * and a(int,int,int) build DisplayImageOptions.
 */
package com.a.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class a_2 {

    /**
     * Loader settings: images are cached on disk in the named cache folder and shown with
     * defaultImage while loading, for an empty url and on failure.
     */
    public static ImageLoaderConfiguration a(Context context, String cacheDir, int defaultImage) {
        return new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, cacheDir)))
                .defaultDisplayImageOptions(a(defaultImage))
                .build();
    }

    /** Options that show one image while loading, for an empty url and on failure. */
    public static DisplayImageOptions a(int image) {
        return a(image, image, image);
    }

    /** Options with an image while loading, for an empty url and on failure; cached in memory and on disk. */
    public static DisplayImageOptions a(int loadingImage, int emptyImage, int failImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(emptyImage)
                .showImageOnFail(failImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
