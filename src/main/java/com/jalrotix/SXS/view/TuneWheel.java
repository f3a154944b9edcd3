/*
 * Draws a horizontal ruler whose ticks scroll under a fixed centre indicator, and turns drags and
 * flings into an integer position, currentPosition. Labelled ticks are ten positions apart and
 * take their text from values. setRange builds that list so that ten positions span 1000 below
 * 10000 and 10000 above it. Touch moves add up a pixel offset that applyScrollDelta turns into
 * whole steps. On release snapToStop rounds, clamps and maps the position, and a Scroller fling
 * drives computeScroll until it ends and snaps again. Every change goes through
 * notifyPositionChanged and InternalListener before reaching the caller's ValueListener.
 */
package com.jalrotix.SXS.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal ruler view with a selectable scale.
 */
@SuppressLint("ClickableViewAccessibility")
public class TuneWheel extends View {


    /**
     * Receives values from InternalListener. onValueScrolling is sent by notifyPositionChanged
     * only when the position equals the maximum.
     */
    public interface ValueListener {
        void onValueChanged(float f);

        void onValueScrolling(float f);
    }

    /**
     * snapToStop applies the int form to positions; InternalListener uses the float form to turn a
     * position into a listener value.
     */
    public interface StopMapper {
        int mapPosition(int i);

        float mapPosition(float f);
    }

    private VelocityTracker velocityTracker;
    private Scroller scroller;

    private float mDensity;
    private Vibrator mVibrator;

    private int lastTouchX;
    /**
     * Pixels dragged but not yet turned into whole steps. A positive value moves the ruler toward
     * higher positions.
     */
    private int scrollOffset;

    /**
     * One label value per ten positions: position p shows values.get(p / 10).
     */
    private List<Integer> values = new ArrayList<Integer>();
    private int viewWidth, viewHeight;

    private float velocityX;
    private boolean bVibrator = false;

    private long[] pattern = new long[]{0, 20};//延迟0ms,振动20ms

    /**
     * Position under the indicator, in ticks; 0 is the first entry of values.
     */
    private int currentPosition = 50;

    private ValueListener mListener;

    /**
     * Upper bound for labels and notifications; setRange sets it to the position of maxValue.
     */
    private int maxPosition = 5000;
    private int scaleGradation = 10;//主刻度间隔
    private int shortScaleSpacing = 8;//次刻度间隔
    /**
     * Largest selectable value in value units. snapToStop and setSelect clamp against it.
     */
    private int maxValue;
    private int minValue = -1;//不允许的最小拖动值

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint scalePaint = new Paint();
    private int scaleColor = Color.parseColor("#D9D9D9");
    private int textColor = Color.parseColor("#888888");
    private int largeTextSize = 24;// in dp
    /**
     * This field is static, so setTextSizes on any instance changes the label size for every
     * TuneWheel.
     */
    private static int scaleLabelSize = 18;// in dp
    private int smallTextSize = 6;// in dp
    /**
     * For each tick step away from the centre, labels shrink by a tenth of this many dp; see
     * drawScale.
     */
    private float textSizeStep = 1f;

    private int count = 10;

    private int indicatorStrokeWidth = 5;
    private int indicatorDotStrokeWidth = 3;
    private Paint indicatorPaint = new Paint();
    private Paint indicatorDotPaint = new Paint();

    /**
     * Indicator image, built on first draw while null or supplied through setBitmapRuler.
     */
    private Bitmap bitmapRuler = null;
    private InternalListener internalListener;
    /**
     * Distance in dp that the indicator extends above and below the view.
     */
    private int padding = 6;

    private StopMapper stopMapper;

    /**
     * Starts with the default stop mapper and an InternalListener that does not forward raw
     * positions. setTextSizes with the defaults makes labels 24 dp with a step of 6.
     */
    @SuppressLint("NewApi")
    public TuneWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new Scroller(getContext());
        mDensity = context.getResources().getDisplayMetrics().density;
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        this.internalListener = new InternalListener(false);
        stopMapper = new DefaultStopMapper();
        setTextSizes(largeTextSize, smallTextSize);
    }


    /**
     * 绘制右侧刻度线以及文字
     *
     * @param canvas
     * @param rulerPaint
     * @param textPaint
     * @param startX
     * @param LText
     * @param count
     * @return 字符宽度
     */
    private float drawRightTick(Canvas canvas, Paint rulerPaint,
                                TextPaint textPaint, float startX, float LText, int count) {
        // Only ticks less than 100 px past the right edge are drawn. Multiples of scaleGradation
        // get long ticks with a label, other even positions long ticks, and odd positions short
        // ones. Each tick is drawn at both the top and the bottom edge.
        if ((startX + getPaddingRight()) < viewWidth + 100) {
            if (((currentPosition) + count) % scaleGradation == 0) {
                canvas.drawLine(startX, getPaddingTop(), startX, getPaddingTop() + (mDensity * 8), rulerPaint);
                canvas.drawLine(startX, getHeight() - getPaddingTop(), startX, getHeight() - (mDensity * 8) - getPaddingTop(), rulerPaint);
                // Labels appear only for positions in 0..maxPosition; for example, position 115
                // reads values.get(11).
                if ((currentPosition + count <= maxPosition) && (currentPosition + count >= 0)) {
                    int value = (currentPosition + count) / scaleGradation;
                    value = clampIndex(value);
                    if (value < values.size()) {
                        String s = "" + String.valueOf(values.get(value));
                        LText = drawLabel(canvas, textPaint, startX, LText, count, s, s.length());
                    }
                }
            } else if (((currentPosition) + count) % 2 == 0) {
                canvas.drawLine(startX, getPaddingTop(), startX, getPaddingTop() + (mDensity * 8), rulerPaint);
                canvas.drawLine(startX, getHeight() - getPaddingTop(), startX, getHeight() - (mDensity * 8) - getPaddingTop(), rulerPaint);
            } else {
                canvas.drawLine(startX, getPaddingTop(), startX, getPaddingTop() + (mDensity * 5), rulerPaint);
                canvas.drawLine(startX, getHeight() - getPaddingTop(), startX, getHeight() - (mDensity * 5) - getPaddingTop(), rulerPaint);
            }
        }
        return LText;
    }

    /**
     * 绘制刻度字
     *
     * @param canvas
     * @param textPaint
     * @param startX
     * @param LText
     * @param count
     * @param s
     * @param length    s的长度
     * @return
     */
    private float drawLabel(Canvas canvas, TextPaint textPaint, float startX, float LText, int count, String s, int length) {
        // Centres the text roughly, using the width of "0" times the character count, and puts the
        // baseline at half the view height plus half that width.
        canvas.drawText(s, startX - (LText * length / 2), (this.getHeight() * 1F + LText) / 2, textPaint);
        return LText;
    }

    /**
     * 验证数组buff长度是否越界，越界返回长度-1
     *
     * @param value
     * @return
     */
    private int clampIndex(int value) {
        // Clamps the index into 0..values.size()-1.
        if (value < 0) {
            value = 0;
        }
        if (values.size() < value + 1) {
            value = values.size() - 1;
        }
        return value;
    }


    private void applyScrollDelta() {
        // Step width is shortScaleSpacing dp. With density 2 that is 16 px, so an offset of 37
        // gives 2 steps and leaves 5, and -37 gives -2 and leaves -5.
        int actualStepChange = (int) (scrollOffset / (shortScaleSpacing * mDensity));

        if (Math.abs(actualStepChange) > 0) {
            currentPosition += actualStepChange;
            scrollOffset -= actualStepChange * (mDensity * shortScaleSpacing);
            notifyPositionChanged();
        }
        // Invalidates even with no whole step, so the remaining sub-step offset is still drawn.
        // During a fling this also brings the next computeScroll.
        postInvalidate();
    }

    /**
     * Only step 10 changes the position and range. Every call still redraws, clears the drag state
     * and notifies.
     */
    private void initRuler(int start, int maxValue, int step) {
        switch (step) {
            case 10:
                this.scaleGradation = 10;
                this.shortScaleSpacing = 8;
                currentPosition = start;
                maxPosition = maxValue;
                break;
        }
        invalidate();
        this.lastTouchX = 0;
        this.scrollOffset = 0;

        notifyPositionChanged();
    }

    private void drawScale(Canvas canvas) {

        int paddingLeft = 0;
        int paddingRight = viewWidth * 4;
        int counter = 0;

        canvas.save();
        scalePaint.setStrokeWidth((float) 1 * mDensity);
        scalePaint.setColor(scaleColor);
        textPaint.setColor(textColor);

        float LText = Layout.getDesiredWidth("0", textPaint);//字符宽度
        // The loop variable only bounds the pass count. With density 2 and width 1080 it advances
        // 32 px per pass up to 4320, so there are 136 passes, each drawing one tick right of the
        // centre and one left of it.
        for (int value = paddingLeft; value <= paddingRight; value += shortScaleSpacing * 2 * mDensity) {
            // With the defaults (24 dp labels, step 6) labels lose 0.6 dp per pass, so ticks 10
            // steps from the centre are labelled at 18 dp.
            textPaint.setTextSize((scaleLabelSize - (counter * textSizeStep / 10)) * mDensity);
            LText = Layout.getDesiredWidth("0", textPaint);//刻度字的宽度

            // Counter 0 puts the centre tick under the indicator in both calls.
            float startX = viewWidth / 2 - scrollOffset + (counter * shortScaleSpacing * mDensity);
            LText = drawRightTick(canvas, scalePaint, textPaint, startX, LText, counter);

            startX = viewWidth / 2 - scrollOffset - (counter * shortScaleSpacing * mDensity);
            LText = drawLeftTick(canvas, scalePaint, textPaint, startX, LText, counter);
            counter++;
        }

        canvas.restore();

    }

    /**
     * 绘制左侧刻度线以及文字
     *
     * @param canvas
     * @param rulerPaint
     * @param textPaint
     * @param startX
     * @param LText
     * @param count
     * @return 字符宽度
     */
    private float drawLeftTick(Canvas canvas, Paint rulerPaint,
                               TextPaint textPaint, float startX, float LText, int count) {
        // Mirror of drawRightTick for position currentPosition - count, drawn while less than 100
        // px past the left padding.
        if (startX > getPaddingLeft() - 100) {
            if (((currentPosition) - count) % scaleGradation == 0) {//刻度线 + 刻度文字
                canvas.drawLine(startX, getPaddingTop(), startX, getPaddingTop() + (mDensity * 8), rulerPaint);
                canvas.drawLine(startX, getHeight() - getPaddingTop(), startX, getHeight() - (mDensity * 8) - getPaddingTop(), rulerPaint);
                if ((currentPosition - count >= 0) && (currentPosition - count <= maxPosition)) {
                    int value = (currentPosition - count) / scaleGradation;
                    value = clampIndex(value);
                    if (value < values.size()) {
                        String s = "" + String.valueOf(values.get(value));
                        LText = drawLabel(canvas, textPaint, startX, LText, count, s, s.length());
                    }
                }
            } else if (((currentPosition) - count) % 2 == 0) {//刻度线1
                canvas.drawLine(startX, getPaddingTop(), startX, getPaddingTop() + (mDensity * 8), rulerPaint);
                canvas.drawLine(startX, getHeight() - getPaddingTop(), startX, getHeight() - (mDensity * 8) - getPaddingTop(), rulerPaint);
            } else {//刻度线2
                canvas.drawLine(startX, getPaddingTop(), startX, getPaddingTop() + (mDensity * 5), rulerPaint);
                canvas.drawLine(startX, getHeight() - getPaddingTop(), startX, getHeight() - (mDensity * 5) - getPaddingTop(), rulerPaint);
            }
        }
        return LText;
    }


    private int minFlingVelocity;

    private void handleFling(MotionEvent e) {
        // Velocity is in pixels per second. The fling starts at x 0 with no bounds, which matches
        // lastTouchX because snapToStop has just reset it to 0.
        velocityTracker.computeCurrentVelocity(1000);
        velocityX = velocityTracker.getXVelocity();
        if (Math.abs(velocityX) > minFlingVelocity) {
            scroller.fling(0, 0, (int) velocityX, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        // The tracker is released after every gesture, and onTouchEvent obtains a new one on the
        // next event.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Clamps the value to 0..maxValue and drops the part below 1000. Examples: 5000 gives 50, and
     * 25999 gives 20 + 90 + 5 = 115.
     */
    private int valueToPosition(int value) {
        int result = 0;
        if (value <= 0) {
            value = 0;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        if (value < 10000) { //10000以内
            result = value / 1000 * 10;
        } else { //10000以上
            int t = value / 10000;
            int k = value % 10000 / 1000;
            result = t * 10 + 90 + k;
        }
        return result;
    }

    private void snapToStop() {

        // 计算tick数
        currentPosition += Math.round(scrollOffset / (shortScaleSpacing * mDensity));

        currentPosition = currentPosition <= 0 ? 0 : currentPosition;
        currentPosition = currentPosition > valueToPosition(maxValue) ? valueToPosition(maxValue) : currentPosition;

        if (stopMapper == null) {
            stopMapper = new DefaultStopMapper();
        }
        this.lastTouchX = 0;
        this.scrollOffset = 0;

        //禁止拖动到小于最小值的位置
        if (values != null) {
            int pos = values.indexOf(minValue) * 10;
            if (pos >= 0 && currentPosition <= pos) {
                currentPosition = stopMapper.mapPosition(pos);
            }
        }

        // Example with the default mapper: 54 becomes 50 and 57 becomes 60.
        currentPosition = stopMapper.mapPosition(currentPosition);
        notifyPositionChanged();

        postInvalidate();
    }

    /**
     * The int form snaps positions below 100 to the nearest multiple of ten and leaves higher ones
     * as they are. The float form turns snapped positions into values: 50 gives 5000, 100 gives
     * 10000 and 115 gives 10000 + 15 × 1000 = 25000.
     */
    private class DefaultStopMapper implements StopMapper {

        @Override
        public int mapPosition(int value) {

            if (value < 100) {
                int i = value % 10;
                if (i < 5) {
                    value = value / 10 * 10;
                } else {
                    value = (value / 10 + 1) * 10;
                }
            }

            return value;
        }

        @Override
        public float mapPosition(float value) {

            if (value <= 100) {
                float i = value % 10;
                if (i < 5) {
                    value = value / 10 * 10;
                } else {
                    value = (value / 10 + 1) * 10;
                }
                value = value * 100;
            } else {
                value = 10000 + (value - 100) * 1000;
            }
            return value;
        }
    }

    private void drawIndicator(Canvas canvas) {

        // Built once, as tall as the view plus padding dp at the top and at the bottom.
        if (bitmapRuler == null) {
            bitmapRuler = createIndicatorBitmap(this.viewWidth, (int) (this.viewHeight + 2 * padding * mDensity));

        }
        if (bitmapRuler != null) {
            ViewGroup parent = (ViewGroup) this.getParent();
            if (parent != null) {
                // Parent clipping is turned off because the destination rectangle reaches outside
                // this view.
                parent.setClipChildren(false);
                parent.setClipToPadding(false);
            }

            Rect src = new Rect();
            src.left = 0;
            src.top = 0;
            src.right = bitmapRuler.getWidth();
            src.bottom = bitmapRuler.getHeight();

            Rect dst = new Rect();
            // Keeps the bitmap's own width centred on the view. Its height is stretched to run
            // from padding dp above the top to padding dp below the bottom.
            dst.left = this.viewWidth / 2 - bitmapRuler.getWidth() / 2;
            dst.top = (int) (-padding * mDensity);
            dst.right = this.viewWidth / 2 + bitmapRuler.getWidth() / 2;
            dst.bottom = (int) (this.viewHeight + padding * mDensity);

            canvas.drawBitmap(bitmapRuler, src, dst, null);

        } else {
            //绘制中间指示器
            canvas.save();
            indicatorPaint.setStrokeWidth(indicatorStrokeWidth);
            indicatorPaint.setColor(Color.RED);
            canvas.drawLine(this.viewWidth / 2, 0, this.viewWidth / 2, this.viewHeight, indicatorPaint);

            indicatorDotPaint.setColor(Color.RED);
            indicatorDotPaint.setStrokeWidth(indicatorDotStrokeWidth * mDensity);

            float initX = this.viewWidth / 2;
            float initY = 2 * mDensity;
            canvas.drawCircle(initX, initY, 2 * mDensity, indicatorDotPaint);
            canvas.drawCircle(initX, this.viewHeight - initY, 2 * mDensity, indicatorDotPaint);
            canvas.restore();
        }
    }

    /**
     * Draws a red centre line with a dot at each end into an offscreen bitmap.
     */
    private Bitmap createIndicatorBitmap(int width, int height) {
        Bitmap placeholder = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas_buffer = new Canvas(placeholder);
        indicatorPaint.setStrokeWidth(indicatorStrokeWidth);
        indicatorPaint.setColor(Color.RED);
        //绘制中间线
        canvas_buffer.drawLine(this.viewWidth / 2, 2 * mDensity, this.viewWidth / 2, height - 2 * mDensity, indicatorPaint);
        indicatorDotPaint.setColor(Color.RED);
        indicatorDotPaint.setStrokeWidth(indicatorDotStrokeWidth * mDensity);
        //绘制顶部
        float initX = this.viewWidth / 2;
        float initY = 2 * mDensity;
        canvas_buffer.drawCircle(initX, initY, 2 * mDensity, indicatorDotPaint);
        //绘制底部
        canvas_buffer.drawCircle(initX, height - 2 * mDensity, 2 * mDensity, indicatorDotPaint);

        canvas_buffer.save();
        return placeholder;
    }


    @Override
    public void computeScroll() {

        super.computeScroll();

        // Once the fling reaches its final x, the position is snapped. Before that, each frame
        // adds the x moved since the last frame, just as a drag would.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) {
                snapToStop();
            } else {
                int currentX = scroller.getCurrX();
                scrollOffset += (lastTouchX - currentX);
                applyScrollDelta();
                lastTouchX = currentX;
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Cached here because drawing and the indicator bitmap use these sizes.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();

        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running fling so the new touch takes over.
                scroller.forceFinished(true);
                lastTouchX = x;
                scrollOffset = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The position is snapped before handleFling runs, which also resets lastTouchX to
                // 0 for the fling's start. Returning here skips the lastTouchX update below.
                snapToStop();
                handleFling(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += (lastTouchX - x);
                applyScrollDelta();
                break;
            default:
                break;
        }

        this.lastTouchX = x;

        return true;
    }

    @Override
    public void setBackground(Drawable d) {
        super.setBackground(d);
    }

    public void setBitmapRuler(int resid) {
        bitmapRuler = BitmapFactory.decodeResource(getResources(), resid);
    }

    public void setBitmapRuler(Bitmap bm) {
        this.bitmapRuler = bm;
    }

    public void setMinValue(int value) {
        this.minValue = value;
    }

    public void setOnStopPostion(StopMapper stopMapper) {
        this.stopMapper = stopMapper;
    }

    /**
     * Example: maxValue 25000 gives values 0..9000, 10000, 20000 and 30000, and maxPosition 115. a
     * is rounded down to a thousand and becomes the starting selection: 3500 gives 3000, which is
     * position 30.
     */
    public void setRange(int maxValue, int a) {
        a -= a % 1000;
        this.maxValue = maxValue;    //最大值
        int t = maxValue % 10000 / 1000; //取得数字的千位值
        int i = maxValue / 10000;     //取得万位及以上
        List<Integer> values = new ArrayList<Integer>();
        int index = 0;
        int n = 0;
        int last = 0;
        // When maxValue is 0 or less, i is not positive, so only 0..9000 are added.
        if (maxValue <= 0 || maxValue >= 10000) { //数字是10000或10000以上的数
            for (int k = 0; k < 10; k++) {
                values.add(k * 1000);
                n++;
            }
            for (int j = 1; j <= i; j++) {//(10-10000,11-20000,12-30000,13-40000)
                values.add((j * 10000));
                n++;
                last = j;
            }
            index = n - 1;
            index = index * 10 + t;
            if (t != 0) {//如果不能整除
                values.add(((last + 1) * 10000));
            }
        } else {//数字是0至10000之间的数
            for (int l = 0; l <= t; l++) {
                values.add(l * 1000);
                n++;
            }
            index = n - 1;
            index = index * 10;
        }
        // setValues leaves maxPosition at 10 × (size - 1), which is 120 in the 25000 example; the
        // next line replaces it with 115.
        setValues(values, a);
        this.maxPosition = index;
    }

    public void setRulerPadding(int padding) {
        this.padding = padding;
        postInvalidate();
    }

    public void setScaleColor(int color) {
        this.scaleColor = color;
    }

    /**
     * Uses the same mapping as valueToPosition, for example 25000 gives 115, but it only redraws
     * and notifies no listener.
     */
    public void setSelect(int value) {
        int select = value;
        if (select <= 0) {
            select = 0;
        }
        if (select > this.maxValue) {
            select = this.maxValue;
        }
        if (select < 10000) {
            this.currentPosition = select / 1000 * 10;
        } else {
            this.currentPosition = 90 + (select / 10000) * 10 + select % 10000 / 1000;
        }
        postInvalidate();
    }

    /**
     * The current position is sent through the old forwarding setting before it changes. With
     * isExternal true, later values are mapped and filtered; with false, raw positions pass
     * through.
     */
    public void setValueListener(ValueListener listener, boolean isExternal) {
        this.mListener = listener;
        if (internalListener != null) {
            internalListener.onValueChanged(currentPosition);
            internalListener.setForwardToListener(!isExternal);
        }

    }

    public void setValues(List<Integer> values, int select) {
        this.values = values;
        int maxValue = 10 * (values.size() - 1);
        // If select is not in the list, indexOf returns -1 and the start position is -10.
        int start = 10 * values.indexOf(select);
        initRuler(start, maxValue, 10);
    }

    /**
     * When forward is true it passes raw positions on. Otherwise it maps each position with
     * stopMapper and delivers only values that are multiples of 1000.
     */
    private class InternalListener implements ValueListener {
        private boolean forward = false;

        public InternalListener(boolean isExternal) {
            this.forward = isExternal;
        }

        @Override
        public void onValueChanged(float value) {
            if (forward && mListener != null) {
                mListener.onValueChanged(value);
            } else {
                if (stopMapper != null) {
                    value = stopMapper.mapPosition(value);
                }
                if (value % 1000 == 0 && mListener != null) {
                    mListener.onValueChanged(value);
                }
            }
        }

        public void setForwardToListener(boolean value) {
            this.forward = value;
        }

        @Override
        public void onValueScrolling(float value) {
            if (stopMapper != null) {
                value = stopMapper.mapPosition(value);
            }
            if (mListener != null) {
                mListener.onValueScrolling(value);
            }
        }
    }

    private void notifyPositionChanged() {
        if (scaleGradation == 10) {
            // Positions outside 0..maxPosition return early, which skips the vibration as well.
            if (currentPosition < 0 || currentPosition > maxPosition) {
                return;
            }
            if (currentPosition == valueToPosition(maxValue)) {
                internalListener.onValueScrolling(valueToPosition(maxValue));
            }
            internalListener.onValueChanged(currentPosition);
        }
        if (bVibrator) {
            if (mVibrator == null) {
                mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            // The vibrator service is fetched on first use, and repeat -1 plays the pattern once.
            mVibrator.vibrate(pattern, -1);
        }
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextSizes(int largeTextSize, int smallTextSize) {
        this.largeTextSize = largeTextSize;
        scaleLabelSize = largeTextSize;
        this.smallTextSize = smallTextSize;
        // Example: 24 and 6 give a step of (24 - 6) / 3 = 6.
        this.textSizeStep = (float) (largeTextSize * 1.0 - smallTextSize) / 3;
    }

    /**
     * 设置振动器
     *
     * @param vibrator
     */
    public void setVibrator(boolean vibrator) {
        this.bVibrator = vibrator;
    }
}
