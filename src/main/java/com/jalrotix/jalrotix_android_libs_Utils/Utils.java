/*
 * Reports the current connection type as an int code from the Android ConnectivityManager.
 */
package com.jalrotix.jalrotix_android_libs_Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	// 手机网络类型
	private static final int CMWAP = 3;
	private static final int WIFI = 1;

	private static final int CMNET = 4;
	
	

	/**
	 * 检测网络
	 * 
	 * @param context
	 * @return -2 context为空, 0 无连接, 1 移动网络, 2 WIFI, 3 其他
	 */
	public static int network_Identification(Context context) {
		// A null context returns -2 before any system service lookup.
		if (null == context) {
			return -2;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != connectivityManager) {
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (null != networkInfo) {
				int i = 0;
				// The first connected entry decides the result, so when several networks are up
				// the order from getAllNetworkInfo decides: a connected mobile entry gives 1, wifi
				// gives 2 and any other type gives 3.
				for (i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].isConnected()) {
						if (ConnectivityManager.TYPE_MOBILE == networkInfo[i].getType()) {
							return 1;
						}
						return ConnectivityManager.TYPE_WIFI == networkInfo[i].getType() ? 2 : 3;
					}
				}
			}
		}
		// Also reached when the service or the info array is null, so 0 covers both no connection
		// and no data.
		return 0;
	}
}
