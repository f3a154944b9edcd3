package com.jalrotix.SXS.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络状态，告诉保活服务何时显示、何时收起前台通知：
 * 注册时已连网则短暂显示，之后连上网络一直显示，断网时收起
 */
public class NetworkStateMonitor {

    private Context context;
    private NetworkStateReceiver receiver;
    private NetworkStateListener listener;

    public NetworkStateMonitor(Context context) {
        this.context = context;
    }

    public void register(NetworkStateListener listener) {
        this.listener = listener;
        receiver = new NetworkStateReceiver();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                listener.onHide();
            } else if (isInitialStickyBroadcast()) {
                // 注册时系统立即送来的当前状态
                listener.onShowBriefly();
            } else {
                listener.onShow();
            }
        }
    }

    public interface NetworkStateListener {
        /** 显示一段时间后收起 */
        void onShowBriefly();

        /** 一直显示 */
        void onShow();

        /** 收起 */
        void onHide();
    }
}
