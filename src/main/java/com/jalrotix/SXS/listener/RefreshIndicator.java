package com.jalrotix.SXS.listener;

/**
 * 刷新头部/底部的状态指示
 */
public interface RefreshIndicator {

    /**
     * 开始刷新
     */
    void onRefreshStart();

    /**
     * 拖动中
     *
     * @param offset  拖动的距离
     * @param upLimit 触发刷新的距离
     */
    void onPull(float offset, int upLimit);

    /**
     * 加载更多结束
     */
    void onLoadFinish(String retMessage);

    /**
     * 刷新结束
     */
    void onRefreshFinish(String retMessage);
}
