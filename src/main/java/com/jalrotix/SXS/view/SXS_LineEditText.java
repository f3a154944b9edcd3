package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 底部带一条横线的输入框
 */
public class SXS_LineEditText extends EditText {

    private Paint linePaint;

    public SXS_LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#D9D9D9"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 横线跟随文字的横向滚动，始终画在可见区域的底部
        float y = getHeight() - linePaint.getStrokeWidth();
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
    }
}
