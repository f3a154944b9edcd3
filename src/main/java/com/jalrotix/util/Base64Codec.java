package com.jalrotix.util;

import android.util.Base64;

/**
 * Standard Base64. encode writes one line; decode also accepts text broken into lines.
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
