/*
 * Returns true only when every result code equals PERMISSION_GRANTED, so an empty list also gives
 * true.
 */
package com.jalrotix.permissiongen_utils;

import android.content.pm.PackageManager;

public class ValidateUtil {

    public static boolean verifyGrants(int... grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
