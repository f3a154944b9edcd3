/*
 * Stand-in for com.a.a.b.f.c_2, the obfuscated name of Universal-Image-Loader's
 * SimpleImageLoadingListener, whose a(String, View, Bitmap) is onLoadingComplete. It extends the
 * served universal-image-loader 1.9.5 class and routes onLoadingComplete to a(...).
 */
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class c_2 extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    /** Called when the image has been loaded; does nothing unless overridden. */
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }
}
