/*
 * Handles the final step of the payment-password flow: the user re-enters the new password, and if
 * it matches the "newpwd" extra it is posted with the stored phone to ApiUrls.user40Url when the
 * old password is empty, or with the old password to ApiUrls.user34Url otherwise. The outcome goes
 * back to the caller as result code 1, with extra OK set to "1" on success and "2" on server
 * rejection, the return button or the back key. Outside the back key, the result intent is the
 * launching intent reused, so it also carries the extras it arrived with.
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

public class MySettingPaymentPasswordNewConfirmActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

	private Button confirmButton;
	private TextView tabTextView;
	private SecurityPasswordEditText passwordEdit;

	private String confirmPassword;
	/**
	 * Set to the launching intent in onCreate; the return button and success() add OK to it, while
	 * the back key replaces it with a fresh intent.
	 */
	private Intent resultIntent = null;
	private String passwordTitle = "";
	private String newPassword = "";
	private String oldPassword = "";// 旧密码

	/**
	 * 通过findViewById 得到控件
	 * 
	 * @Title: findViewById
	 * @return void 返回类型
	 */
	@Override
	protected void findViewById() {
		confirmButton = (Button) findViewById(R.id.my_set_payment_password_new_confirm_button);
		findViewById(R.id.my_return_button).setOnClickListener(this);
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
		passwordEdit.setFocusable(true);
		KeyboardUtils.getInstance().showKeyboard(passwordEdit,this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			// The return button reports OK "2", which leaves the previous screen open.
			resultIntent.putExtra("OK", "2");
			setResult(1, resultIntent);
			KeyboardUtils.getInstance().hideKeyboard(passwordEdit, this);
			this.finish();
			break;
		case R.id.my_set_payment_password_new_confirm_button:
			confirmPassword = (String) passwordEdit.getInputnumber();
			// Null or any length other than six shows a prompt and sends nothing.
			if (confirmPassword == null || confirmPassword.length() != 6) {
				ToastUtils.showToast(this, "请输入六位支付密码");
				return;
			}
			// A mismatch only shows a message; no result is set and the screen stays open.
			if (confirmPassword.equals(newPassword)) {
				// Only the exact empty string picks the phone-number request; e.g. oldpwd "" sends
				// user_id, phone and newpwd, while oldpwd "123456" sends user_id, oldpwd and
				// newpwd.
				if ("".equals(oldPassword)) {
					AppHelper.getInstance().postRequest(this, "mysetpaymentpasswordnewconfirm2", 8, "", this,
							ApiUrls.user40Url, null, new String[] { "user_id", "phone", "newpwd" },
							new String[] { PrefsUtils.get(this, "id", "").toString(), PrefsUtils.get(this, "moblie", "").toString(),confirmPassword });
				} else {
					AppHelper.getInstance().postRequest(this, "mysetpaymentpasswordnewconfirm1", 8, "", this,
							ApiUrls.user34Url, null, new String[] { "user_id", "oldpwd","newpwd" },
							new String[] { PrefsUtils.get(this, "id", "").toString(), oldPassword,confirmPassword });
				}
			} else {
				ToastUtils.showToast(this, "新密码和确认密码不一致,请重新输入或者选择退出");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set_payment_password_new_confirm);
		passwordTitle = (String) getIntent().getExtras().getString("set_password_text");
		newPassword = getIntent().getExtras().getString("newpwd");
		oldPassword = (String) getIntent().getExtras().getString("oldpwd");
		resultIntent = getIntent();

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
		// Both tags are handled the same way; they differ only in which request was sent.
		if (tag.equals("mysetpaymentpasswordnewconfirm1")) {
			// On key OK the server message is shown, OK "1" is returned, the "id_key_pay_password"
			// preference is set to "OK", and the keyboard is hidden before closing.
			if (entity != null && entity.getKey().equals("OK")) {
				ToastUtils.showToast(this, entity.getSxsMsg());
				resultIntent.putExtra("OK", "1");
				setResult(1, resultIntent);
				PrefsUtils.put(this, "id_key_pay_password", "OK");
				KeyboardUtils.getInstance().hideKeyboard(passwordEdit, this);
				this.finish();
			} else {
				ToastUtils.showToast(this, entity.getSxsMsg());
				resultIntent.putExtra("OK", "2");
				setResult(1, resultIntent);
				this.finish();
			}
		}
		if (tag.equals("mysetpaymentpasswordnewconfirm2")) {
			if (entity != null && entity.getKey().equals("OK")) {
				ToastUtils.showToast(this, entity.getSxsMsg());
				resultIntent.putExtra("OK", "1");
				setResult(1, resultIntent);
				PrefsUtils.put(this, "id_key_pay_password", "OK");
				KeyboardUtils.getInstance().hideKeyboard(passwordEdit, this);
				this.finish();
			} else {
				ToastUtils.showToast(this, entity.getSxsMsg());
				resultIntent.putExtra("OK", "2");
				setResult(1, resultIntent);
				this.finish();
			}
		}
	}

	@Override
	public void onFailure(String tag, String msg, HttpEntity entity) {
		// A transport failure only shows the message; no result is set and the screen stays open.
		ToastUtils.showToast(this, msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A new intent is used here, so the result carries only the OK extra.
			resultIntent = new Intent();
			resultIntent.putExtra("OK", "2");
			setResult(1, resultIntent);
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
		// Switches a visible soft-input state to hidden on every start.
		if(this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE){
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}
}
