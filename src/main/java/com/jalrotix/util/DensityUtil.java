package com.jalrotix.util;

import android.content.Context;

/**
 * dp与px转换工具类
 */
public class DensityUtil {

    /**
     * dp转px(四舍五入)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 同 dip2px
     */
    public static int dp(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * px转dp(四舍五入)
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
