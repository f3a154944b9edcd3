package com.jalrotix.SXS.progress;

/**
 * 可由 SmoothHandler 平滑推进百分比的控件
 */
public interface PercentTarget {

    /**
     * @return 当前百分比 0..1
     */
    float getPercent();

    void setPercent(float percent);
}
