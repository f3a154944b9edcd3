/*
 * ScrollView that passes each scroll position change to one optional ScrollListener, after the
 * base class has handled it.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，实现onScrollChanged接口，方便获得滚动事件后操作
 */
public class MyScrollView extends ScrollView {
    /**
     * Only one listener is held; setOnScrollChangedListener replaces it, and null stops the
     * callbacks.
     */
    private ScrollListener listener;
    /**
     * Only the attribute constructor exists, so this view is made by layout inflation or with an
     * AttributeSet.
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //这个嵌套组件的大部分样式都在ScrollView类中定义好了，此处只定制部分功能
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {//重写父类onScrollChanged，用于获取坐标等信息
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            listener.onScrolled(x,y,oldX,oldY);
        }
    }

    public void setOnScrollChangedListener(ScrollListener listener){
        this.listener = listener;
    }

    public interface ScrollListener {
        abstract void onScrolled(int x, int y, int oldX, int oldY);
    }
}
