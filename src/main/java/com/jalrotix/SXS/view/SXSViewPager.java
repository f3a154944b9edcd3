package com.jalrotix.SXS.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面的 ViewPager（MainActivity 用触摸监听禁止手指滑动，只通过 setCurrentItem 切换）
 */
public class SXSViewPager extends ViewPager {

    public SXSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
