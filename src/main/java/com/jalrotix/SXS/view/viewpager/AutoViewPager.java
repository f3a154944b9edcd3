package com.jalrotix.SXS.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：每隔一段时间翻到下一页，最后一页之后回到第一页
 */
public class AutoViewPager extends ViewPager {

    /** 轮播间隔，0 表示未开始轮播 */
    private int interval = 0;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // 回到第一页时不做滑动动画
                setCurrentItem(next, next != 0);
            }
            postDelayed(this, interval);
        }
    };

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始自动轮播，重复调用只会按新的间隔重新计时
     *
     * @param interval 间隔毫秒数
     */
    public void startAutoScroll(int interval) {
        this.interval = interval;
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (interval > 0) {
            removeCallbacks(scrollTask);
            postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
