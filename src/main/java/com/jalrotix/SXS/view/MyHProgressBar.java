/*
 * Horizontal progress bar that paints a rounded background track and a fill whose width is percent
 * times the track width. Colours, starting percent and the flat flag come from the
 * MagicProgressBar styleable at construction; the setters change them and call invalidate so
 * onDraw repaints. setPercent is the direct path and clamps to 0..1, while setSmoothPercent hands
 * the target to a SmoothHandler made on first use. A colour of 0 means that layer is not drawn.
 */
package com.jalrotix.SXS.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.progress.PercentTarget;
import com.jalrotix.SXS.progress.SmoothHandler;

import java.lang.ref.WeakReference;

public class MyHProgressBar extends View implements PercentTarget {

    private int backgroundColor;
    private Paint backgroundPaint;
    private final Path backgroundPath = new Path();

    private int fillColor;
    private Paint fillPaint;
    private final Path fillPath = new Path();
    /**
     * When true the fill is drawn as a left cap, a straight middle and a right cap, so its right
     * edge stays square until it reaches the last halfHeight of the track; when false the fill is
     * one rounded rectangle.
     */
    private boolean flat;

    private float percent;

    /**
     * Scratch rectangle reused by every drawing step; each step rewrites the sides it needs, and
     * onDraw resets all four at its start.
     */
    private final RectF rect = new RectF();

    private SmoothHandler smoothHandler;

    public MyHProgressBar(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public MyHProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public MyHProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyHProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initFromAttributes(context, attributeSet);
    }

    /**
     * The colours are read only when attrs is non-null; the paints are made either way, since
     * setBackgroundColor and setFillColor call setColor on them.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray a = null;
            try {
                // Attributes are read by position within the styleable: percent, fill colour,
                // background colour, flat. A missing one leaves 0 or false, and a colour of 0
                // means that layer is skipped in onDraw.
                a = context.obtainStyledAttributes(attrs, R.styleable.MagicProgressBar);
                percent = a.getFloat(0, 0f);
                fillColor = a.getColor(1, 0);
                backgroundColor = a.getColor(2, 0);
                flat = a.getBoolean(3, false);
            } finally {
                if (a != null) a.recycle();
            }
        }

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
    }

    private SmoothHandler getSmoothHandler() {
        // Created only on the first smooth request, and setPercent syncs it only once it exists.
        // The weak reference lets the handler reach this view without keeping it alive.
        if (smoothHandler == null) smoothHandler = new SmoothHandler(new WeakReference<PercentTarget>(this));
        return smoothHandler;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    @Override
    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float v = percent;
        canvas.save();
        // Track size is the measured size minus padding, and the corner radius is half the height,
        // so the ends are semicircles. Example: 200 by 20 at percent 0.5 gives totalWidth 100 and
        // halfHeight 10.
        int bgHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int bgWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        float totalWidth = bgWidth * v;
        float halfHeight = (bgHeight / 2.0f);
        rect.left = 0f;
        rect.top = 0f;
        rect.right = bgWidth;
        rect.bottom = bgHeight;
        /*设置控件背景色*/
        backgroundPath.reset();
        // The rounded track is kept as a path because it also clips the fill below.
        backgroundPath.addRoundRect(rect, halfHeight, halfHeight, Path.Direction.CW);
        backgroundPath.close();
        // A background colour of 0 draws no track, but the path above is still built because the
        // fill clip needs it.
        if (backgroundColor != 0) {
            canvas.drawRoundRect(rect, halfHeight, halfHeight, backgroundPaint);
            canvas.drawPath(backgroundPath, backgroundPaint);
        }
        try {
            // Nothing is filled at percent 0 or with a fill colour of 0; the finally block still
            // restores the save made at the top.
            if (fillColor != 0 && totalWidth > 0) {
                fillPath.reset();
                rect.right = totalWidth;
                fillPath.addRect(rect, Path.Direction.CW);
                fillPath.close();
                // On API levels above 15 the fill is clipped to the rounded track, so the plain
                // rectangle drawn next takes on its rounded left end.
                if (Build.VERSION.SDK_INT > 15) canvas.clipPath(backgroundPath);

                canvas.drawPath(fillPath, fillPaint);
                // Exactly full, percent 1, is drawn as the whole rounded track.
                if (totalWidth == bgWidth) {
                    rect.right = totalWidth;
                    canvas.drawRoundRect(rect, halfHeight, halfHeight, fillPaint);
                } else {
                    if (!flat) {
                        // A fill no wider than the track height draws a pill 2*halfHeight wide and
                        // clips it to totalWidth, so the left end keeps its curve instead of
                        // shrinking the radius; totalWidth 15 with halfHeight 10 shows the left 15
                        // of a 20-wide pill.
                        if (totalWidth <= halfHeight * 2) {
                            rect.right = totalWidth;
                            canvas.clipRect(rect);
                            rect.right = halfHeight * 2;
                            canvas.drawRoundRect(rect, halfHeight, halfHeight, fillPaint);
                        } else {
                            rect.right = totalWidth;
                            canvas.drawRoundRect(rect, halfHeight, halfHeight, fillPaint);
                        }
                    } else {
                        // This save/restore pair confines the left-cap clip to this step so it
                        // does not cut off the middle and right parts.
                        canvas.save();
                        // Left cap: clip to at most halfHeight and draw a 2*halfHeight pill,
                        // leaving only its left semicircle or part of it.
                        rect.right = totalWidth > halfHeight ? halfHeight : totalWidth;
                        canvas.clipRect(rect);
                        rect.right = halfHeight * 2;
                        canvas.drawRoundRect(rect, halfHeight, halfHeight, fillPaint);
                        canvas.restore();
                        if (totalWidth <= halfHeight) {
                            // draw nothing
                        } else {
                            // Middle: a plain rectangle from halfHeight to the fill edge, stopped
                            // at bgWidth - halfHeight where the right cap starts; at 200 by 20
                            // with totalWidth 100 it spans 10 to 100.
                            float rightSide = bgWidth - halfHeight;
                            float realRight = totalWidth > rightSide ? rightSide : totalWidth;
                            rect.left = halfHeight;
                            rect.right = realRight;
                            canvas.drawRect(rect, fillPaint);
                            if (totalWidth <= rightSide) {
                                // draw nothing
                            } else {
                                // Right cap: a half disc from -90 degrees sweeping 180 in the box
                                // bgWidth - 2*halfHeight to bgWidth, clipped at totalWidth; with
                                // width 200, height 20 and totalWidth 195 the box is 180..200 and
                                // the disc shows from 190 up to 195.
                                rect.left = rightSide - halfHeight;
                                rect.right = totalWidth;
                                canvas.clipRect(rect);
                                rect.right = bgWidth;
                                canvas.drawArc(rect, -90, 180, true, fillPaint);
                            }
                        }
                    }
                }
            }
        } finally {
            // Balances the save at the top and drops every clip set while drawing the fill.
            canvas.restore();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (backgroundColor != color) {
            backgroundColor = color;
            backgroundPaint.setColor(color);
            invalidate();
        }
    }

    public void setFillColor(int color) {
        if (fillColor != color) {
            fillColor = color;
            fillPaint.setColor(color);
            invalidate();
        }
    }

    public void setFlat(boolean isFlat) {
        if (flat != isFlat) {
            flat = isFlat;
            invalidate();
        }
    }

    @Override
    public void setPercent(float value) {
        // Clamped first, so 1.5 becomes 1 and -0.2 becomes 0 before the value reaches the handler
        // or percent.
        value = Math.max(0f, Math.min(1f, value));
        // An existing handler is given the new value even when percent itself does not change.
        if (smoothHandler != null) smoothHandler.syncPercent(value);
        if (percent != value) {
            percent = value;
            invalidate();
        }
    }

    public void setSmoothPercent(float value) {
        // The value goes to the handler unclamped; creating the handler here is what makes later
        // setPercent calls sync it.
        getSmoothHandler().smoothTo(value);
    }
}
