/*
 * Turns the system's close-system-dialogs broadcast into home-key and recent-apps callbacks,
 * chosen by the broadcast's "reason" extra. register and unregister are guarded by a flag, so
 * repeat calls do nothing.
 */
package com.jalrotix.SXS.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 *  用于监听Home键和最近任务键的广播接收器<br>
 *  调用register注册，并通过setOnHomeKeyListener设置回调
 */
public class HomeKeyListener {
	private Context context = null;
	private IntentFilter filter = null;
	private OnHomeKeyListener listener = null;
	private SystemDialogReceiver receiver = null;
	private boolean registered = false;

	public HomeKeyListener(Context context) {
		this.context = context;
		this.receiver = new SystemDialogReceiver();
		this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	private void handleSystemDialog(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra("reason");
			// Broadcasts without a reason, with no listener set, or with any other reason are
			// ignored.
			if (reason != null && listener != null) {
				if (reason.equals("homekey")) {
					listener.onHomeKeyPressed();
				} else if (reason.equals("recentapps")) {
					listener.onRecentAppsPressed();
				}
			}
		}
	}

	/**
	 * Registers against the context given to the constructor, which unregister also uses.
	 */
	public void register() {
		if (!registered) {
			context.registerReceiver(receiver, filter);
			registered = true;
		}
	}

	public void unregister() {
		// The flag prevents unregistering a receiver that is not registered, which Android rejects
		// with IllegalArgumentException.
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}

	public void setOnHomeKeyListener(OnHomeKeyListener listener) {
		this.listener = listener;
	}

	class SystemDialogReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleSystemDialog(context, intent);
		}
	}

	public interface OnHomeKeyListener {
		public void onHomeKeyPressed();

		public void onRecentAppsPressed();
	}
}
