/*
 * Stand-in for com.image.loader.core.ImageLoader, a renamed wrapper of Universal-Image-Loader's
 * ImageLoader. It hands on to the served universal-image-loader 1.9.5 singleton, which the
 * application configures at start-up.
 */
package com.image.loader.core;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoader {

    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /** Loads the image at uri into imageView with the loader's default options. */
    public void loadImage(ImageView imageView, String uri) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
