/*
 * TextView carrying one static helper that colours and bolds every regex match in a string and
 * returns a SpannableString ready for setText.
 */
package com.jalrotix.SXS.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTextViewColor extends TextView
{
    
    public MyTextViewColor(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public static SpannableString applyColorSpans(Context context, int color, String string, String[] patterns)
    {
        SpannableString value = new SpannableString(string);
        for (int i = 0; i < patterns.length; i++)
        {
            // Each pattern is compiled and run over the whole text in turn, so matches from
            // different patterns can overlap and their spans stack; an empty array returns the
            // text with no spans.
            Matcher matcher = Pattern.compile(patterns[i]).matcher(value);
            while (matcher.find())
            {
                int matcherStart = matcher.start();
                int matcherEnd = matcher.end();
                // Example: the pattern \d+ on "Score 90 of 100" puts a coloured, bold span on 90
                // and another on 100.
                value.setSpan(new ForegroundColorSpan(color), matcherStart, matcherEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                value.setSpan(new StyleSpan(Typeface.BOLD), matcherStart, matcherEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return value;
    }
}
