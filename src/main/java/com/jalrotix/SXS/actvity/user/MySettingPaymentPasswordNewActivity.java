/*
 * Handles the second step of setting the payment password: the user types a new six-digit
 * password, which goes with the old password and the title to
 * MySettingPaymentPasswordNewConfirmActivity. The old password and title arrive as the "oldpwd"
 * and "set_password_text" extras. This screen closes when the confirm screen reports success
 * through onActivityResult.
 */
package com.jalrotix.SXS.actvity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.SecurityPasswordEditText;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.ToastUtils;

public class MySettingPaymentPasswordNewActivity extends BaseActivity implements View.OnClickListener {

	private Button confirmButton;
	private TextView tabTextView;
	private SecurityPasswordEditText passwordEdit;

	private String passwordTitle = "";
	private String newPassword = "";
	/**
	 * An empty value makes the confirm screen use the phone-number request instead of the
	 * old-password one.
	 */
	private String oldPassword = "";// 旧密码

	/**
	 * 通过findViewById 得到控件
	 * 
	 * @Title: findViewById
	 * @return void 返回类型
	 */
	@Override
	protected void findViewById() {
		findViewById(R.id.my_return_button).setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.my_set_payment_password_confirm_button);
		tabTextView = (TextView) findViewById(R.id.my_tab_textview);
		passwordEdit = (SecurityPasswordEditText) findViewById(R.id.password);
	}

	/**
	 * 页面初始化（控件初始化）
	 * 
	 * @Title: initView
	 * @return void 返回类型
	 */
	@Override
	protected void initView() {
		confirmButton.setOnClickListener(this);
		tabTextView.setText(passwordTitle);
		KeyboardUtils.getInstance().showKeyboard(passwordEdit, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes only for request code 1 with result code 1 and OK "1", so OK "2" from a rejected
		// change or a back press on the confirm screen leaves this screen open for another try.
		String OK = data.getExtras().getString("OK");
		if (requestCode == 1 && resultCode == 1 && "1".equals(OK)) {
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			KeyboardUtils.getInstance().hideKeyboard(passwordEdit, this);
			finish();
			break;
		case R.id.my_set_payment_password_confirm_button:// 下一步
			// Null or any length other than six shows a prompt and nothing is forwarded.
			newPassword = (String) passwordEdit.getInputnumber();
			if (newPassword == null || newPassword.length() != 6) {
				ToastUtils.showToast(this, "请输入六位支付密码");
				return;
			}
			passwordEdit.requestFocus();
			passwordEdit.getEditNumber_Clean();
			// Passes the new password, the old password as received (possibly empty) and the
			// title, with 1 as the value onActivityResult checks as the request code.
			AppHelper.getInstance().startPage(this, MySettingPaymentPasswordNewConfirmActivity.class, 1,
					new String[] { "newpwd", "oldpwd", "set_password_text" }, new Object[] { newPassword, oldPassword, passwordTitle });
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set_payment_password_new);
		passwordTitle = (String) getIntent().getExtras().getString("set_password_text");
		oldPassword = getIntent().getExtras().getString("oldpwd");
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**    
	 * 软键盘为显示状态时改为隐藏
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Switches a visible soft-input state to hidden each time the screen starts; other modes
		// are left alone.
		if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

}
