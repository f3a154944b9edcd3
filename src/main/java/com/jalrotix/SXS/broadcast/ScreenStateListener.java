/*
 * Forwards screen-off and screen-on broadcasts to a PowerKeyListener, through a receiver
 * registered on the constructor's context.
 */
package com.jalrotix.SXS.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateListener {

	private Context context;
	private ScreenStateReceiver mscreenStateReceiver;
	private IntentFilter mfilter;
	private PowerKeyListener listener;


	public ScreenStateListener(Context context) {
		this.context = context;

	}

	/**
	 * Each call creates and registers a new receiver, and only the latest one is kept for
	 * unregister.
	 */
	public void register() {
		mfilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		mfilter.addAction(Intent.ACTION_SCREEN_ON);
		mscreenStateReceiver = new ScreenStateReceiver();
		context.registerReceiver(mscreenStateReceiver, mfilter);
	}

	public void setListener(PowerKeyListener listener) {
		this.listener=listener;
	}

	public void unregister(){
		// If register was never called there is nothing to remove, so the call is skipped.
		if(mscreenStateReceiver!=null){
			context.unregisterReceiver(mscreenStateReceiver);
		}
	}


	class ScreenStateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// listener is not checked for null, so setListener must be called before the first
			// screen change arrives after register.
			if(action.equals(Intent.ACTION_SCREEN_OFF)){
				listener.onPowerKeyPressed();
			}else if(action.equals(Intent.ACTION_SCREEN_ON)){
				listener.onPowerKeyPressedOn();
			}
		}
	}

	public interface PowerKeyListener {
		public void onPowerKeyPressed();
		public void onPowerKeyPressedOn();
	}
}
