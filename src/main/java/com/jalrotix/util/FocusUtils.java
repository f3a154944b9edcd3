package com.jalrotix.util;

import android.widget.EditText;

/**
 * edittext焦点工具类
 *
 */
public class FocusUtils {

    /**
     * 当edittext获取焦点时需要做的事情
     * @param editText
     */
    public static void focusEditText(EditText editText){
        editText.requestFocus();//获得焦点
        editText.setCursorVisible(true);//显示输入光标
    }

    /**
     * 当edittext失去焦点时需要做的事情
     * @param editText
     */
    public static void clearEditFocus(EditText editText){
        editText.clearFocus();//清除焦点
        editText.setCursorVisible(false);//隐藏输入光标
    }
}
