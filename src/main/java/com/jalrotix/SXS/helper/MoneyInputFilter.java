package com.jalrotix.SXS.helper;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 金额输入过滤器：只能输入数字和一个小数点，小数点后最多两位；
 * 第一位输入小数点时补成"0."，整数部分不能以0开头后再跟数字
 */
public class MoneyInputFilter implements InputFilter {

    private EditText editText;

    public MoneyInputFilter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        String text = editText.getText().toString();
        String result = text.substring(0, dstart) + input + text.substring(dend);
        if (result.startsWith(".")) {
            input = "0" + input;
            result = "0" + result;
        }
        if (result.matches("(0|[1-9]\\d*)?(\\.\\d{0,2})?")) {
            return input.equals(source.subSequence(start, end).toString()) ? null : input;
        }
        return "";
    }
}
