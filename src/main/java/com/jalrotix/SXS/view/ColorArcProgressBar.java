package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度条：底部开口的灰色圆弧上画出进度，中间显示数值，上方显示标题，下方显示单位
 */
public class ColorArcProgressBar extends View {

    /** 圆弧起始角度（从左下方开始，顺时针） */
    private static final float START_ANGLE = 135;
    /** 圆弧总角度 */
    private static final float SWEEP_ANGLE = 270;
    /** 进度满值 */
    private static final float MAX_VALUE = 100;

    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcRect = new RectF();
    private float density;
    private float scaledDensity;

    private String title = "";
    private String unit = "";
    private boolean isNeedTitle = false;
    private boolean isNeedUnit = false;
    /** 标题和单位的字号，sp */
    private int hintSize = 12;
    /** 中间显示的数值 */
    private String valueText = "";
    /** 当前进度 0..MAX_VALUE */
    private float progress = 0;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setIsNeedTitle(boolean isNeedTitle) {
        this.isNeedTitle = isNeedTitle;
        invalidate();
    }

    public void setIsNeedUnit(boolean isNeedUnit) {
        this.isNeedUnit = isNeedUnit;
        invalidate();
    }

    /**
     * @param hintSize 标题和单位的字号，sp
     */
    public void setHintSize(int hintSize) {
        this.hintSize = hintSize;
        invalidate();
    }

    /**
     * @param valueText 中间显示的数值
     * @param progress  圆弧进度 0-100，不是数字时按 0
     */
    public void setProgressValues(String valueText, String progress) {
        this.valueText = valueText == null ? "" : valueText;
        float value;
        try {
            value = Float.parseFloat(progress);
        } catch (Exception e) {
            value = 0;
        }
        this.progress = Math.max(0, Math.min(MAX_VALUE, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float stroke = Math.max(2 * density, size / 16);
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        float radius = size / 2 - stroke;
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        if (progress > 0) {
            arcPaint.setColor(Color.parseColor("#FF524F"));
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress / MAX_VALUE, false, arcPaint);
        }

        float hintTextSize = hintSize * scaledDensity;
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(radius / 2.5f);
        canvas.drawText(valueText, centerX, centerY + textPaint.getTextSize() / 3, textPaint);
        textPaint.setColor(Color.parseColor("#888888"));
        textPaint.setTextSize(hintTextSize);
        if (isNeedTitle) {
            canvas.drawText(title, centerX, centerY - radius / 2.5f, textPaint);
        }
        if (isNeedUnit) {
            canvas.drawText(unit, centerX, centerY + radius / 2.5f + hintTextSize, textPaint);
        }
    }
}
