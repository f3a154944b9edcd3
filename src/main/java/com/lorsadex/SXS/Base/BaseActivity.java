/*
 * Abstract base activity that adds every created activity to ActivityStack, listens for the
 * system-dialog-close broadcast between a restart and the next pause, and on each resume may
 * redirect to GestureVerifyActivity. The resume check follows a chain of preferences: a "reason"
 * flag, then a key name stored under "id_key", then a serialized list stored under that key.
 * Subclasses must supply initView and findViewById, and can use the openActivity helpers for
 * explicit or action-based launches.
 */
package com.lorsadex.SXS.Base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.jalrotix.SXS.base.ActivityStack;
import com.lorsadex.SXS.view.HomeWatcherReceiver;
import com.jalrotix.util.PrefsUtils;

import java.util.List;
import java.util.Map;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Handler mHandler=null;
	/**
	 * @Description 系统键监听者
	 */
	private HomeWatcherReceiver  mHomeKeyReceiver = null;

	/**
	 * @Description 注册HOME键监听
	 * 
	 * @param pContext
	 */
	private void registerHomeKeyReceiver(Context pContext) {
		mHomeKeyReceiver = new HomeWatcherReceiver();
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the system when, for example, the home key
		// is pressed, so the receiver hears it while registered.
		final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		pContext.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	/**
	 * @Description 取消监听
	 * 
	 * @param context
	 */
	private void unregisterHomeKeyReceiver(Context context) {
		// The null check keeps a pause with no earlier restart, such as the first pause after
		// onCreate, from unregistering a receiver that was never registered.
		if (null != mHomeKeyReceiver) {
			context.unregisterReceiver(mHomeKeyReceiver);
			mHomeKeyReceiver = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every activity joins ActivityStack's list when it is created.
		ActivityStack.getInstance().pushActivity(this);	// 管理所有的Activity

	}

	protected abstract void initView();
	
	protected abstract void findViewById();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The receiver is registered only in onRestart, so it is live from a return out of the
		// stopped state until the next pause; the first run after onCreate has no receiver.
		unregisterHomeKeyReceiver(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		registerHomeKeyReceiver(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String reason = PrefsUtils.get(this, "reason", "").toString();
		if("true".equals(reason)){
			String id_key = PrefsUtils.get(this, "id_key","").toString();
			String string =	PrefsUtils.get(this,id_key,"").toString();

			List<Map<String, Object>> list = PrefsUtils.getInfo(this, string);

			if (list!= null && list.size()>0) {
				// Only the first stored entry's FIRST value decides whether the verify screen
				// opens, and it is launched with request code 8 after "open" is set to "2".
				if(list.get(0).get("FIRST").equals("true")){
					PrefsUtils.put(this, "open", "2");
					Intent intent2 = new Intent(BaseActivity.this,GestureVerifyActivity.class);
					// Clearing reason before the launch stops the next resume, including the one
					// after the verify screen returns, from launching it again.
					PrefsUtils.put(this, "reason", "");
					startActivityForResult(intent2, 8);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * @Description 不带参数跳转
	 * 
	 * @param pClass
	 */
	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	/**
	 * @Description 带参数跳转
	 * 
	 * @param pClass
	 * @param pBundle
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/**
	 * @Description 不带参数跳转隐式
	 * 
	 * @param pAction
	 */
	protected void openActivity(String pAction) {
		openActivity(pAction, null);
	}

	/**
	 * @Description 带参数跳转隐式
	 * 
	 * @param pAction
	 * @param pBundle
	 */
	protected void openActivity(String pAction, Bundle pBundle) {
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	

}
