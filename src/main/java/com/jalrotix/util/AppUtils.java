/*
 * Static helpers read the app version from PackageManager, throttle repeated clicks, and report
 * the default display's width and height. The click throttle keeps its state in one static field,
 * so every caller in the process shares the same 1500 ms window.
 */
package com.jalrotix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

/**
 *
 * app相关工具类
 */
public class AppUtils {

    /**
     * app获取app版本信息
     *
     * @param mode 1、获取app版本名称 2、获取app版本code
     *
     * @param context 传入当前activity上下文
     */
    public static String getAppVersion(int mode,Context context) {

        String appVersion = null;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Mode 1 gives versionName. Any other mode gives versionCode as a decimal string, so
            // 12 becomes "12". If the package lookup throws NameNotFoundException, the method
            // returns null.
            if (mode == 1) {
                //获取app版本名称
                appVersion = pi.versionName;
            } else {
                //获取app版本号
                appVersion = pi.versionCode+"";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    private static long lastClickTime;

    /**
     * 防止快速重复点击
     * @return 状态true 代表点击过快
     */
    public static boolean isRapidClick(){
        long currentTime = System.currentTimeMillis();
        long clickToken = currentTime - lastClickTime;
        if (clickToken < 1500) {
            return true;
        }
        // Only an accepted click moves lastClickTime, so the window counts from the last accepted
        // click. With an accepted click at 0, a tap at 1000 returns true, and a tap at 1600
        // returns false and moves the mark to 1600.
        lastClickTime = currentTime;
        return false;
    }
    

    /**
     * 获取屏幕宽高
     * @param context 上下文
     * @return 返回屏幕宽、高
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕宽
        int height = wm.getDefaultDisplay().getHeight();//屏幕高
        // The array is ordered {width, height}.
        return new int[]{width, height};
    }
}
