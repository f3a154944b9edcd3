/*
 * Re-broadcasts connectivity changes as a "netChangeStateAction" broadcast carrying a text label
 * and a number, but only when the number differs from the last one sent.
 */
package com.jalrotix.SXS.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络变化，网络类型改变时发送广播
 */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {
	/** 上次广播的网络类型 */
	private static int lastNetType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            Intent netIntent = new Intent();
            // No or unavailable network maps to 0, WIFI to 1, ETHERNET to 2 (labelled "2G") and
            // MOBILE to 3 (labelled "3G"). Any other type keeps 0 but gets no extras, so it counts
            // as no network for the comparison below.
            int netMode = 0;
            if (info == null || !info.isAvailable()) {
            	netIntent.putExtra("netChangeState", "Not_Net_Work");
                netIntent.putExtra("netChangeStateInt", 0);
                netMode = 0;
            } else {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    netIntent.putExtra("netChangeState", "WIFI");
                    netIntent.putExtra("netChangeStateInt", 1);
                    netMode = 1;

                } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    netIntent.putExtra("netChangeState", "2G");
                    netIntent.putExtra("netChangeStateInt", 2);
                    netMode = 2;

                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netIntent.putExtra("netChangeState", "3G");
                    netIntent.putExtra("netChangeStateInt", 3);
                    netMode = 3;
                }
            }
            // lastNetType is static, so it persists across receiver instances, and its starting
            // value of -1 makes the first change always broadcast. For example, WIFI then WIFI
            // again sends once, while WIFI then MOBILE sends 1 and then 3.
            if (lastNetType != netMode) {
            	lastNetType = netMode;
            	netIntent.setAction("netChangeStateAction");
            	context.sendBroadcast(netIntent);
            }

        }


    }
}
