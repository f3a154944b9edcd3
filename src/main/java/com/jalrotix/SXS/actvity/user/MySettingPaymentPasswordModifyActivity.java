/*
 * Handles the first step of changing the payment password: the user types the current six-digit
 * password, which is posted with the stored user id to ApiUrls.user33AltUrl. When the reply's key
 * is OK, the password and screen title go to MySettingPaymentPasswordNewActivity and this screen
 * closes; otherwise the server message is shown. A separate link saves a preference and opens
 * UpdatePasswordActivity instead. The title comes from the launching intent's "set_password_text"
 * extra.
 */
package com.jalrotix.SXS.actvity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.SecurityPasswordEditText;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

public class MySettingPaymentPasswordModifyActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

	private ImageView returnButton;
	private TextView tabTextView;
	private TextView updatePasswordText;
	private Button newPasswordButton;
	private SecurityPasswordEditText passwordEdit;

	private String passwordTitle = "";
	private String oldPassword = "";// 旧密码

	/**
	 * 通过findViewById 得到控件
	 * 
	 * @Title: findViewById
	 * @return void 返回类型
	 */
	@Override
	protected void findViewById() {
		passwordEdit = (SecurityPasswordEditText) findViewById(R.id.password);
		// Asks for the keyboard as soon as the field is found, before any listeners are set.
		KeyboardUtils.getInstance().showKeyboard(passwordEdit, this);
		updatePasswordText = (TextView) findViewById(R.id.set_password_no_text);
		newPasswordButton = (Button) findViewById(R.id.my_set_payment_password_new_button);
		tabTextView = (TextView) findViewById(R.id.my_tab_textview);
		returnButton = (ImageView) findViewById(R.id.my_return_button);
	}

	/**
	 * 页面初始化（控件初始化）
	 * 
	 * @Title: initView
	 * @return void 返回类型
	 */
	@Override
	protected void initView() {
		// 点击修改密码
		updatePasswordText.setOnClickListener(this);
		newPasswordButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		// 设置页面标题
		tabTextView.setText(passwordTitle);
		returnButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 当前页面接收返回数据
	 * 
	 * @Title: onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return void 返回类型
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen only when request code 1 returns result code 1 with extra OK "1", the
		// values the confirm screen sets after a successful change.
		String OK = data.getExtras().getString("OK");
		if (requestCode == 1 && resultCode == 1 && "1".equals(OK)) {
			this.finish();
		}
	}

	/**
	 * 页面控件点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			KeyboardUtils.getInstance().hideKeyboard(passwordEdit, this);
			finish();
			break;
		case R.id.set_password_no_text:
			//隐藏键盘
			KeyboardUtils.getInstance().hideKeyboard(passwordEdit, this);
			// Saves the same title under "set_payment_password" and also passes it as an extra,
			// then closes this screen so going back does not return here.
			PrefsUtils.put(this, "set_payment_password", "修改支付密码");
			AppHelper.getInstance().startPage(this, UpdatePasswordActivity.class, 0, new String[] { "set_payment_password" },
					new Object[] { "修改支付密码" });
			finish();
			break;
		case R.id.my_set_payment_password_new_button:
			//显示键盘
			KeyboardUtils.getInstance().showKeyboard(passwordEdit, this);
			// Reads the six digits first; null or any other length shows a prompt and sends
			// nothing.
			oldPassword = passwordEdit.getInputnumber();
			if (oldPassword == null || oldPassword.length() != 6) {
				ToastUtils.showToast(this, "请输入六位支付密码");
				return;
			}
			passwordEdit.getEditNumber_Clean();
			// The waiting indicator opened here is dismissed in success(), after the baseSuccess
			// check, or in onFailure().
			loadDataWait();
			// oldPassword keeps the value sent, so success() forwards exactly what the server
			// checked.
			AppHelper.getInstance().postRequest(this, "mysetpasswordmodif", 9, "", this, ApiUrls.user33AltUrl, null,
					new String[] { "user_id", "oldpwd" }, new String[] { PrefsUtils.get(this, "id", "").toString(), oldPassword });
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set_payment_password_modify);
		// Read before findViewById and initView because initView sets it as the page title.
		passwordTitle = (String) getIntent().getExtras().getString("set_password_text");
		findViewById();
		// 初始化界面
		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void success(String tag, String response, HttpEntity entity) {
		if (baseSuccess(entity, true))
			return;
		waitDismiss();
		// Only the "mysetpasswordmodif" tag is handled; replies with other tags are ignored once
		// the indicator closes.
		if (tag.equals("mysetpasswordmodif")) {
			// On key OK the old password and the title go to the new-password screen, and the
			// keyboard is hidden before this screen closes.
			if (entity != null && entity.getKey().equals("OK")) {
				AppHelper.getInstance().startPage(this, MySettingPaymentPasswordNewActivity.class,0, new String[] { "oldpwd", "set_password_text" },
						new Object[] { oldPassword, passwordTitle });
				KeyboardUtils.getInstance().hideKeyboard(passwordEdit, this);
				finish();
			} else {
				ToastUtils.showToast(this, entity.getSxsMsg());
			}
		}
	}

	@Override
	public void onFailure(String tag, String msg, HttpEntity entity) {
		waitDismiss();
		ToastUtils.showToast(this, msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly instead of using the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
