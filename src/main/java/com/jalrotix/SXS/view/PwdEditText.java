package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位数字支付密码输入框：画成6个格子，每输入一位显示一个圆点，输满6位回调 InputFinishListener
 */
public class PwdEditText extends EditText {

    /** 密码位数 */
    private static final int PWD_LENGTH = 6;

    private InputFinishListener inputFinishListener;
    private Paint borderPaint;
    private Paint dotPaint;
    private RectF borderRect = new RectF();

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#D9D9D9"));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#333333"));
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setCursorVisible(false);
    }

    public void setOnInputFinishListener(InputFinishListener inputFinishListener) {
        this.inputFinishListener = inputFinishListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 输满6位时回调；构造过程中 inputFinishListener 还为空
        if (text.length() == PWD_LENGTH && inputFinishListener != null) {
            inputFinishListener.onInputFinished(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不画文字本身，只画格子和圆点
        float half = borderPaint.getStrokeWidth() / 2;
        float width = getWidth() - half * 2;
        float height = getHeight() - half * 2;
        float cellWidth = width / PWD_LENGTH;
        borderRect.set(half, half, half + width, half + height);
        canvas.drawRect(borderRect, borderPaint);
        for (int i = 1; i < PWD_LENGTH; i++) {
            float x = half + cellWidth * i;
            canvas.drawLine(x, half, x, half + height, borderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        float radius = Math.min(cellWidth, height) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(half + cellWidth * i + cellWidth / 2, half + height / 2, radius, dotPaint);
        }
    }

    /**
     * 密码输入完成的回调
     */
    public interface InputFinishListener {
        void onInputFinished(String password);
    }
}
