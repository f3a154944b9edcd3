package com.jalrotix.SXS.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：点击后倒计时，倒计时期间不可点击，显示"剩余秒数+倒计时文字"，结束后恢复普通文字
 */
public class MyCodeButton extends Button {

    /** 倒计时中显示在秒数后面的文字，如"s后重新获取" */
    private String countdownText = "";
    /** 倒计时结束后显示的文字，如"获取验证码"；默认为布局中设置的文字 */
    private String normalText;
    private CountDownTimer timer;

    public MyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalText = getText().toString();
    }

    public MyCodeButton setCountdownText(String countdownText) {
        this.countdownText = countdownText;
        return this;
    }

    /**
     * 不在倒计时中时立即显示
     */
    public MyCodeButton setNormalText(String normalText) {
        this.normalText = normalText;
        if (timer == null) {
            setText(normalText);
        }
        return this;
    }

    /** 同 {@link #setCountdownText(String)} */
    public MyCodeButton setCountingText(String countingText) {
        return setCountdownText(countingText);
    }

    /** 同 {@link #setNormalText(String)} */
    public MyCodeButton setFinishText(String finishText) {
        return setNormalText(finishText);
    }

    /**
     * 开始倒计时
     *
     * @param millis 倒计时毫秒数，0 时按钮保持普通状态
     */
    public void startCountdown(long millis) {
        reset();
        if (millis <= 0) {
            return;
        }
        setEnabled(false);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + countdownText);
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    /**
     * 停止倒计时，恢复普通文字并可点击
     */
    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
        setText(normalText);
    }

    /** 同 {@link #reset()} */
    public void resetCountdown() {
        reset();
    }
}
