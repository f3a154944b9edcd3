/*
 * Stand-in for com.a.a.b.c.b_2, the obfuscated name of Universal-Image-Loader's
 * RoundedBitmapDisplayer; its nested a_2 is RoundedDrawable (bitmap, corner radius, margin),
 * taken from the served universal-image-loader 1.9.5.
 */
package com.a.a.b.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class b_2 {

    public static class a_2 extends RoundedBitmapDisplayer.RoundedDrawable {
        public a_2(Bitmap bitmap, int cornerRadius, int margin) {
            super(bitmap, cornerRadius, margin);
        }
    }
}
