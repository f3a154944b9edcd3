package com.jalrotix.SXS.listener;

/**
 * 上拉下拉刷新回调
 */
public interface PullRefreshListener {

    /**
     * @param pullDown true 为下拉刷新，false 为上拉加载
     */
    void onRefresh(boolean pullDown);
}
