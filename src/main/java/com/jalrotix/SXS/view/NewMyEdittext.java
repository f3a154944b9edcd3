/*
 * EditText whose three constructors each end by applying the typeface from the static
 * SXSApplication.font, with none of the selection blocking found in Myedittext.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalrotix.SXS.base.SXSApplication;

public class NewMyEdittext extends EditText {
    public NewMyEdittext(Context context) {
        super(context);
        applyTypeface(context);
    }

    public NewMyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public NewMyEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // The field is read once per construction, so existing fields keep their typeface if
        // SXSApplication.font changes later.
        Typeface typeface = SXSApplication.font;
        setTypeface(typeface);
    }
}
