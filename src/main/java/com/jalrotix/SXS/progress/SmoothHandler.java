package com.jalrotix.SXS.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 把目标控件的百分比一步步推进到指定值，每 16ms 走一步
 */
public class SmoothHandler extends Handler {

    /** 每步最多推进的百分比 */
    private static final float STEP = 0.02f;
    private static final int STEP_DELAY = 16;

    private final WeakReference<PercentTarget> targetRef;
    /** 平滑推进的目标值 */
    private float aimPercent;
    /** 为 true 时 setPercent 来自本 handler 的推进 */
    private boolean stepping = false;

    public SmoothHandler(WeakReference<PercentTarget> targetRef) {
        super(Looper.getMainLooper());
        this.targetRef = targetRef;
    }

    /**
     * 控件直接 setPercent 时同步：取消正在进行的平滑推进
     */
    public void syncPercent(float percent) {
        if (stepping) {
            return;
        }
        removeMessages(0);
        aimPercent = percent;
    }

    public void smoothTo(float percent) {
        aimPercent = Math.max(0f, Math.min(1f, percent));
        removeMessages(0);
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        PercentTarget target = targetRef.get();
        if (target == null) {
            return;
        }
        float current = target.getPercent();
        float diff = aimPercent - current;
        float next = Math.abs(diff) <= STEP ? aimPercent : current + Math.signum(diff) * STEP;
        stepping = true;
        target.setPercent(next);
        stepping = false;
        if (next != aimPercent) {
            sendEmptyMessageDelayed(0, STEP_DELAY);
        }
    }
}
