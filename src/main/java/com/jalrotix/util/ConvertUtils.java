/*
 * Parses numeric text leniently, falling back to zero for anything that fails, and writes
 * exception messages to the error log with the Context's string form as the tag.
 */
package com.jalrotix.util;

import android.content.Context;
import android.util.Log;

import java.text.DecimalFormat;

import org.json.JSONException;

public class ConvertUtils {
    public static int parseInt(String val) {
        int ret = 0;
        try {
            // A null val throws at the first equals call, and the catch turns that into 0. Empty
            // text and "null" also yield 0.
            if ((!val.equals("")) && (val != null)
                    && (!val.equals("null"))) {
                double d = Double.parseDouble(val);
                // DecimalFormat("0") rounds half-even before the int parse, so "3.7" gives 4 and
                // "2.5" gives 2. A value outside the int range makes Integer.parseInt throw, which
                // also yields 0.
                String s = new DecimalFormat("0").format(d);
                ret = Integer.parseInt(s);
            }
        } catch (Exception ignore) {
        }
        return ret;
    }

    public static void logException(
            Context context, Exception ex) {
        Log.e("=======>>>>" + context,
                ex.getMessage());
    }

    public static void logJsonException(
            Context context, JSONException e) {
        Log.e("========>>>>" + context,
                e.getMessage());
    }

    public static void validateNonEmpty(String... val) {
        for (int i = 0; i < val.length; i++) {
            if ((!val[i].equals("")) && (val[i] != null)) {
                continue;
            }
            break;
        }
    }

    public static double parseDouble(String val) {
        double ret = 0.0D;
        try {
            if ((!val.equals("")) && (val != null) &&
                    (!val.equals("null"))) {
                // Null, empty, "null" or unparsable text all return 0.0, with the same null
                // handling as parseInt.
                ret = Double.parseDouble(val);
            }
        } catch (Exception ignore) {
        }
        return ret;
    }
}
