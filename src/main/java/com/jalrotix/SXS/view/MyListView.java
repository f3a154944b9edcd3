/*
 * ListView that measures itself with a huge AT_MOST height so it reports its content height, and
 * that ignores drag moves while passing other touches to ListView.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView
{
    public MyListView(Context context)
    {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // measure with the largest AT_MOST height so every item is laid out
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean bool = true;
        switch (event.getAction())
        {
            // Action 2 is MotionEvent.ACTION_MOVE: moves are reported as handled without reaching
            // ListView, so dragging does not scroll the list, while down and up still go to super
            // for clicks.
            case 2:
                return bool;
            default:
                return super.onTouchEvent(event);
        }
    }
}
