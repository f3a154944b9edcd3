package com.jalrotix.SXS.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏工具类
 */
public class StatusBarUtil {

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度(px)，系统没有该尺寸时返回0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 设置状态栏颜色(5.0及以上)
     *
     * @param activity 当前activity
     * @param color    状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 用一张图片做状态栏背景：状态栏变透明，图片铺在窗口背景上，状态栏处露出图片顶部
     *
     * @param activity 当前activity
     * @param bitmap   背景图片
     */
    public static void setStatusBarImage(Activity activity, Bitmap bitmap) {
        setStatusBarColor(activity, Color.TRANSPARENT);
        activity.getWindow().getDecorView().setBackground(new BitmapDrawable(activity.getResources(), bitmap));
    }
}
