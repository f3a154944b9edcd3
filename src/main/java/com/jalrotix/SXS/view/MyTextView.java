/*
 * TextView whose three constructors each end by applying the typeface from the static
 * SXSApplication.font, so every instance shares the one app font however it is created.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrotix.SXS.base.SXSApplication;

public class MyTextView extends TextView
{
    
    public MyTextView(Context context)
    {
        super(context);
        applyTypeface(context);
    }
    
    public MyTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTypeface(context);
    }
    
    public MyTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }
    
    private void applyTypeface(Context context)
    {
        // Read once at construction; changing SXSApplication.font later does not restyle text
        // views that already exist.
        Typeface typeface = SXSApplication.font;
        setTypeface(typeface);
    }
}
