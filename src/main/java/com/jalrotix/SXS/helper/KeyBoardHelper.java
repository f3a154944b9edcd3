package com.jalrotix.SXS.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：比较屏幕高度与窗口可见区域底部的差(被键盘挡住的高度)
 */
public class KeyBoardHelper {

    private Activity activity;
    private KeyBoardListener keyBoardListener;
    private int screenHeight;
    /** 上一次被挡住的高度 */
    private int blankHeight = 0;

    public KeyBoardHelper(Activity activity) {
        this.activity = activity;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 开始监听
     */
    public void init() {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * 停止监听
     */
    public void release() {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int newBlankHeight = screenHeight - rect.bottom;
            if (newBlankHeight != blankHeight) {
                if (newBlankHeight > blankHeight) {
                    keyBoardListener.OnKeyBoardPop(newBlankHeight);
                } else {
                    keyBoardListener.OnKeyBoardClose(blankHeight);
                }
            }
            blankHeight = newBlankHeight;
        }
    };

    public interface KeyBoardListener {
        /**
         * @param keyBoardheight 键盘高度
         */
        void OnKeyBoardPop(int keyBoardheight);

        /**
         * @param oldKeyBoardheight 收起前的键盘高度
         */
        void OnKeyBoardClose(int oldKeyBoardheight);
    }
}
