package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrotix.SXS.actvity.fragment.IndicatorFragment;

import java.util.List;

/**
 * 选项卡标题栏：每个选项卡一个标题，点击切换页面，下方的横线跟随页面滑动
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {

    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_COLOR = Color.parseColor("#FF524F");

    private ViewPager viewPager;
    private int tabCount = 0;
    private int currentTab = 0;
    /** 页面滑动的像素偏移，由 ViewPager 的滑动回调传入 */
    private int scrollOffset = 0;
    private Paint linePaint = new Paint();
    private float lineHeight;

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout 默认不绘制自身
        setWillNotDraw(false);
        linePaint.setColor(SELECTED_COLOR);
        lineHeight = 2 * getResources().getDisplayMetrics().density;
    }

    /**
     * 按选项卡创建标题
     *
     * @param startPos  初始选中的选项卡
     * @param tabs      选项卡
     * @param viewPager 标题对应的 ViewPager
     */
    public void init(int startPos, List<IndicatorFragment.TabInfo> tabs, ViewPager viewPager) {
        removeAllViews();
        this.viewPager = viewPager;
        tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++) {
            TextView tabView = new TextView(getContext());
            tabView.setText(tabs.get(i).getTitle());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(15);
            tabView.setTag(i);
            tabView.setOnClickListener(this);
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(startPos);
    }

    /**
     * 选中第 position 个选项卡的标题
     */
    public void setCurrentItem(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : TEXT_COLOR);
        }
        invalidate();
    }

    /**
     * @param offset 页面滑动的像素偏移：页序号 * (页宽 + 页间距) + 当前页内偏移
     */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (viewPager != null) {
            viewPager.setCurrentItem((Integer) v.getTag());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabCount == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / tabCount;
        int pageWidth = viewPager == null ? 0 : viewPager.getWidth() + viewPager.getPageMargin();
        // ViewPager 还没布局时按选中的选项卡画
        float left = pageWidth > 0 ? scrollOffset * tabWidth / pageWidth : currentTab * tabWidth;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }
}
