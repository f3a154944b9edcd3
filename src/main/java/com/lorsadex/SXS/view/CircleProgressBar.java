package com.lorsadex.SXS.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的圆形进度条（SXSProgressBar 与 TimedProgressDialog 共用的布局）
 */
public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /**
     * 设置进度条颜色
     *
     * @param colorResId 颜色资源id
     */
    public void setColorSchemeResources(int colorResId) {
        getIndeterminateDrawable().setColorFilter(getResources().getColor(colorResId), PorterDuff.Mode.SRC_IN);
    }
}
