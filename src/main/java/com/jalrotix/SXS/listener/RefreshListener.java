package com.jalrotix.SXS.listener;

/**
 * 重新加载回调（如无网络对话框的刷新按钮）
 */
public interface RefreshListener {

    void onRefresh();
}
