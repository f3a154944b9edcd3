package com.jalrotix.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     * Tints a {@link Drawable} with a {@link ColorStateList}.
     *
     * @param drawable  Drawable.
     * @param tintColor ColorStateList.
     * @return Tinted Drawable.
     */
    public static Drawable tintDrawable(Drawable drawable,
                                        ColorStateList tintColor) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, tintColor);
        return wrappedDrawable;
    }
}
