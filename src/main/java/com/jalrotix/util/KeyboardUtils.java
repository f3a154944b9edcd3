/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager. The methods also hide it
 * after a short timer delay and test whether a touch falls outside an EditText. Every hide
 * overload has the same body, using the given view's window token. Each overload takes a View
 * subtype, so Java picks the most specific one at compile time.
 */
package com.jalrotix.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 键盘工具类
 *
 */
public class KeyboardUtils {

    private static KeyboardUtils instance = null;

    /**
     * The lock covers only creation, so the first caller builds the shared instance and later
     * callers get that same object.
     */
    public static KeyboardUtils getInstance(){
        synchronized (KeyboardUtils.class){
            if(instance == null){
                instance = new KeyboardUtils();
            }
        }
        return instance;
    }

    /**
     * 10ms后隐藏输入法
     *
     * @param view
     *            需要隐藏输入法而使用到的控件
     */
    public void hideKeyboardDelayed(final View view) {
        // The task runs on the Timer's own background thread after 10 ms, not on the calling
        // thread. Cancelling the timer inside the task lets that thread end after a single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager m = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding is skipped when the input method is not active for this process.
                if(m.isActive())
                    m.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                timer.cancel();
            }
        }, 10);
    }

    /**
     * 隐藏系统输入法
     *
     * @param view
     */
    public void hideKeyboard(View view,Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏系统输入法
     *
     * @param button
     */
    public void hideKeyboard(Button button,Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(button.getWindowToken(), 0);
    }

    /**
     * 调用系统输入法
     *
     * @param editText
     */
    public void showKeyboard(EditText editText,Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The show request is followed by a forced toggle. The toggle asks again to show the
        // keyboard, and HIDE_IMPLICIT_ONLY lets a later implicit hide request close it.
        inputMethodManager.showSoftInput(editText,InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏系统输入法
     *
     * @param imageView
     */
    public void hideKeyboard(ImageView imageView,Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(imageView.getWindowToken(), 0);
    }

    /**
     * 调用系统输入法
     *
     * @param view
     */
    public void showKeyboard(View view,Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view,InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 切换系统输入法：显示时隐藏，隐藏时显示
     *
     * @param view
     */
    public void toggleKeyboard(View view,Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passing SHOW_FORCED and 0 makes the toggle show the keyboard when it is hidden and hide
        // it when it is showing.
        inputMethodManager.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 隐藏系统输入法
     *
     * @param textView
     */
    public void hideKeyboard(TextView textView,Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }

    /**
     * 判断触摸点是否落在EditText之外
     *
     * @param v
     * @param event
     * @return v为EditText且触摸点在其范围外时返回true
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event){
        // A null v or any non-EditText view returns false, so only EditTexts are tested.
        if (v != null && (v instanceof EditText)) {
            int[] l={0,0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are exclusive. For an EditText at (100,200) sized 300x50, a touch at
            // (150,220) is inside and returns false, while (100,220) or (50,220) return true.
            return !((event.getX() > left && event.getX() < right)&& (event.getY() > top && event.getY() < bottom));
        }
        return false;
    }

    /**
     * 隐藏系统输入法
     *
     * @param editText
     */
    public void hideKeyboard(EditText editText, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 隐藏系统输入法
     *
     * @param linearLayout
     */
    public void hideKeyboard(LinearLayout linearLayout, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(linearLayout.getWindowToken(), 0);
    }
}
