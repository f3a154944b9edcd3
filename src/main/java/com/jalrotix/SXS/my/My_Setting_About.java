/*
 * Shows an about page with a back button and a call-us text. Tapping that text opens a
 * full-screen, dimmed popup with cancel and call options. Call asks PermissionGen for runtime
 * permissions on API 23 and above, then opens the dialer straight away without waiting for the
 * answer. Permission answers are forwarded to PermissionGen, which calls the annotated methods;
 * they only log.
 */
package com.jalrotix.SXS.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.permissiongen_utils.PermissionFail;
import com.jalrotix.permissiongen_utils.PermissionGen;
import com.jalrotix.permissiongen_utils.PermissionSuccess;

public class My_Setting_About extends Activity implements View.OnClickListener {
	/**
	 * Null until the first tap on the call-us text. The cancel and call views exist only inside
	 * this popup, so their clicks always find it set.
	 */
	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		Button fanhui = (Button) findViewById(R.id.my_return_button);
		fanhui.setVisibility(View.VISIBLE);
		TextView titles = (TextView) findViewById(R.id.my_tab_textview);
		titles.setText("关于");
		TextView boda = (TextView) findViewById(R.id.bodadianhua);
		boda.setOnClickListener(this);
		fanhui.setOnClickListener(this);
	}

	private void showpopwindow(View view) {
		//填充自定义view
		View contentview = LayoutInflater.from(My_Setting_About.this).inflate(R.layout.kefudianhu, null);
		//创建popwindow
		popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		//取消拨号通过id
		TextView quxiaobohao = (TextView) contentview.findViewById(R.id.quxiaobohao);
		quxiaobohao.setOnClickListener(this);
		//呼叫客服通过id
		TextView bohao = (TextView) contentview.findViewById(R.id.hujiao);
		bohao.setOnClickListener(this);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		//popwindow后面的内容变暗
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bodadianhua:
				showpopwindow(v);
				break;
			case R.id.quxiaobohao:
				popupWindow.dismiss();
				break;
			case R.id.hujiao:
				// ACTION_DIAL only opens the dialer with the number filled in and does not need
				// CALL_PHONE, so the permission request does not hold it back.
				if (Build.VERSION.SDK_INT >= 23) {
					// callback 为接收回调的普通类实例, requestCode 为请求码, permissions参数为申请的android权限.
					// 可带入多个权限(用,分隔)
					PermissionGen.with(this)
							.addRequestCode(100)
							.permissions(
									"android.permission.READ_CONTACTS",
									"android.permission.RECEIVE_SMS",
									"android.permission.CALL_PHONE",
									"android.permission.WRITE_CONTACTS")
							.request();
				}
				//拨号跳转界面

				Intent intent = new Intent();
				//设置Action
				intent.setAction(Intent.ACTION_DIAL);
				//传入电话号码
				intent.setData(Uri.parse("tel:4001234567"));
				startActivity(intent);
				popupWindow.dismiss();
				break;
			case R.id.my_return_button:
				finish();
				break;
			default:
				break;
		}
	}

	@PermissionSuccess(requestCode = 100)
	public void test() {
		// The request-code-100 callbacks only log; neither the grant nor the denial changes what
		// the call button does.
		Log.d("", "imei");
	}

	@PermissionFail(requestCode = 100)
	private void test2() {
		Log.d("", "contact fail");
	}

	@PermissionSuccess(requestCode = 200)
	public void openCamera() {
		Log.d("", "open camera success");
	}

	@PermissionFail(requestCode = 200)
	public void failOpenCamera() {
		Log.d("", "Camera permission is not granted");
	}

	@Override
	protected void onDestroy() {
		// A popup still showing is dismissed before the activity is destroyed, so its window is
		// not left attached.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Hands the result to PermissionGen so it can call the methods annotated with the matching
		// request code.
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

}
