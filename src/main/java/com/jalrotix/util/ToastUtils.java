/*
 * Shows centred short toasts through one cached Toast. That Toast is rebuilt only when there is
 * none yet or the application context differs from the cached one.
 */
package com.jalrotix.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    public static boolean enabled = true;
    private static Toast toast = null;
    private static Context context = null;

    /**
     * App统一Toast显示方法
     *
     * @param msg
     */
    public static void showToast(Context context1, CharSequence msg) {
        // Comparing application contexts lets calls from different activities reuse the same
        // Toast. The text is replaced on each call instead of a new toast being queued.
        if (toast == null || context != context1.getApplicationContext()) {
            context = context1.getApplicationContext();
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            // The toast is centred, then shifted 120 pixels down from the centre.
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 120);
        }
        toast.setText(msg);
        toast.show();
    }
}
