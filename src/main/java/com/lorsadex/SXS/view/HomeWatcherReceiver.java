package com.lorsadex.SXS.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotix.util.PrefsUtils;

/**
 * 监听 Home 键和最近任务键：离开应用时记下 "reason" = "true"，
 * 回到应用时 BaseActivity.onResume 据此打开手势密码验证
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
				PrefsUtils.put(context, "reason", "true");
			}
		}
	}
}
