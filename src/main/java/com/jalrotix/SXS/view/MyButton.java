/*
 * Button whose three constructors each end by setting the typeface from the static
 * SXSApplication.font, so buttons inflated from XML and buttons built in code share one font.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.jalrotix.SXS.base.SXSApplication;

public class MyButton extends Button {
    public MyButton(Context context) {
        super(context);
        applyTypeface(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // The static field is read once per construction, so a later change to SXSApplication.font
        // does not reach buttons already built.
        Typeface typeface = SXSApplication.font;
        setTypeface(typeface);
    }
}
