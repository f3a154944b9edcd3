/*
 * RadioButton whose three constructors each end by applying the typeface held in the static
 * SXSApplication.font, giving radio buttons the same font as the other custom text widgets.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.jalrotix.SXS.base.SXSApplication;

public class MyRadioButton extends RadioButton {
    public MyRadioButton(Context context) {
        super(context);
        applyTypeface(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // The font is read once per construction; radio buttons already built keep the typeface
        // they were given.
        Typeface typeface = SXSApplication.font;
        setTypeface(typeface);
    }
}
