package com.jalrotix.SXS.view.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的页码指示器：每页一条短线，居中排列，当前页的短线用选中颜色
 */
public class LineIndicator extends View implements ViewPager.OnPageChangeListener {

    /** 短线宽度，dp */
    private static final int LINE_WIDTH = 16;
    /** 短线间距，dp */
    private static final int LINE_SPACING = 6;
    /** 短线高度，dp */
    private static final int LINE_HEIGHT = 2;

    private ViewPager viewPager;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = Color.LTGRAY;
    private int indicatorSelectedColor = Color.WHITE;
    private float density;

    public LineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * 未选中页的颜色
     */
    public void setIndicatorBackground(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    /**
     * 当前页的颜色
     */
    public void setIndicatorSelectedBackground(int color) {
        this.indicatorSelectedColor = color;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }
        float lineWidth = LINE_WIDTH * density;
        float spacing = LINE_SPACING * density;
        float lineHeight = Math.min(LINE_HEIGHT * density, getHeight());
        float total = count * lineWidth + (count - 1) * spacing;
        float left = (getWidth() - total) / 2;
        float top = (getHeight() - lineHeight) / 2;
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? indicatorSelectedColor : indicatorColor);
            float x = left + i * (lineWidth + spacing);
            canvas.drawRect(x, top, x + lineWidth, top + lineHeight, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
