/*
 * A TextView that keeps the raw text it was given. When that text has two lines of different
 * lengths, it widens the shorter line by lowercasing it and inserting horizontally scaled no-break
 * spaces between its characters. setText stores the text and arms a one-shot pass counter, and
 * applySpacing does the scaling once per armed pass. getText and getLetterSpacing return the
 * stored values rather than what the view displays.
 */
package com.jalrotix.SXS.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrotix.SXS.base.SXSApplication;
import com.jalrotix.util.Validator;

@SuppressLint("AppCompatCustomView")
public class SpacingTextView extends TextView {

    /**
     * Used only in the ScaleXSpan factor; setLetterSpacing never passes it on to TextView.
     */
    private float letterSpacing = 0f;
    private CharSequence text = "";

    /**
     * Scaling runs only while this is even. setText sets it to 0 and the scaling branch raises it
     * to 1, so each setText allows one scaling pass, and the initial 1 blocks the constructor's
     * pass for unequal lines.
     */
    private int passCount = 1;

    public SpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run after super(...) returns and reset text to "", so the current
        // text is read back from TextView here.
        text = super.getText();
        applySpacing();
        this.invalidate();

        initTypeface(context);
    }

    public SpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        text = super.getText();

        initTypeface(context);
    }

    private void applySpacing() {
        if (text == null || Validator.isEmpty("" + text)) return;

        //不缩放
        String[] group = String.valueOf(text).replace("\\n", "\n").trim().split("\\n");
        // A literal backslash-n in the text counts as a line break. A single line, or two lines of
        // equal length, is shown as is with no spans; otherwise only the first two lines are used.
        if (group.length < 2 || group[0].length() == group[1].length()) {
            super.setText(String.valueOf(text).replace("\\n", "\n"), BufferType.SPANNABLE);
        } else {
            //缩放
            if (passCount % 2 == 0) {
                passCount = passCount + 1;
                // Example with letterSpacing 0: "ABCD\nXY" turns the second line into "x", a
                // no-break space, then "y". The space at index 1 is scaled by (0+1)/10 = 0.1. No
                // space is added after a digit or after 资.
                if (group[0].length() > group[1].length()) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < group[1].length(); i++) {
                        String s = group[1].charAt(i) + "";
                        builder.append(s.toLowerCase());
                        if (i + 1 < group[1].length() && !s.equals("资") && !s.equals("0") && !s.equals("1") && !s.equals("2") && !s.equals("3") && !s.equals("4") && !s.equals("5") && !s.equals("6") && !s.equals("7") && !s.equals("8") && !s.equals("9")) {
                            builder.append("\u00A0");
                        }
                    }
                    final SpannableString finalText = new SpannableString(builder.toString());
                    if (builder.toString().length() > 1) {
                        for (int i = 1; i < builder.toString().length(); i += 2) {
                            finalText.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    super.setText(TextUtils.concat(group[0], "\n", finalText), BufferType.SPANNABLE);
                } else {
                    // Example: "AB\nCDEF" becomes "a", a no-break space, then "b", shown above
                    // "CDEF", with the space scaled by (0+1)/20 = 0.05.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < group[0].length(); i++) {
                        builder.append((group[0].charAt(i) + "").toLowerCase());
                        if (i + 1 < group[0].length()) {
                            builder.append("\u00A0");
                        }
                    }
                    final SpannableString finalText = new SpannableString(builder.toString());
                    if (builder.toString().length() > 1) {
                        for (int i = 1; i < builder.toString().length(); i += 2) {
                            finalText.setSpan(new ScaleXSpan((letterSpacing + 1) / 20), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    super.setText(TextUtils.concat(finalText, "\n", group[1]), BufferType.SPANNABLE);
                }
            }
        }
    }

    private void initTypeface(Context context) {
        setTypeface(SXSApplication.font);
    }

    @Override
    public float getLetterSpacing() {
        return letterSpacing;
    }

    /**
     * Returns the stored raw text, which may still contain a literal backslash-n and has none of
     * the added spaces or spans.
     */
    @Override
    public CharSequence getText() {
        return text;
    }

    /**
     * Stores the value and reruns applySpacing. After setText's scaling pass passCount is odd, so
     * for unequal lines the new factor only takes effect at the next setText.
     */
    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // For null or empty text, applySpacing returns before super.setText, so the view is
        // cleared here.
        this.text = text;
        passCount = 0;
        if (text == null || Validator.isEmpty("" + text)) super.setText(text, type);
        applySpacing();
    }
}
