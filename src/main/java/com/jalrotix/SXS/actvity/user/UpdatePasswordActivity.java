/*
 * Verifies a phone number by SMS code before a password change. onCreate reads the mode from the
 * extra "set_payment_password" into actionType before findViewById, so the header shows it. The
 * code button validates the phone and posts "updatemessage"; the next button validates phone and
 * code and posts "updatenext". success dispatches on the tag. An OK "updatenext" opens the
 * payment-password screen when actionType is "修改支付密码", or the new-login-password screen otherwise,
 * then finishes.
 */
package com.jalrotix.SXS.actvity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.MyCodeButton;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PhoneValidator;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

	private Button nextButton;

	private EditText phoneEditText, codeEditText;

	private MyCodeButton codeButton;

	/**
	 * Serves as both the header text and the mode switch compared against "修改支付密码". onCreate
	 * overwrites the "" default.
	 */
	private String actionType = "";

	@Override
	protected void findViewById() {
		phoneEditText = (EditText) findViewById(R.id.act_update_psd_dialog_nopassdword_phong_edittext);
		// Consuming the long press means no text-selection or paste menu appears on the phone
		// field.
		phoneEditText.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// Every touch event is consumed. Only ACTION_UP shows the keyboard, focuses the field and
		// moves the cursor to the end, so a tap cannot place the cursor mid-text.
		phoneEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (motionEvent.getAction() != MotionEvent.ACTION_UP) return true;
				KeyboardUtils.getInstance().showKeyboard(phoneEditText, UpdatePasswordActivity.this);
				phoneEditText.requestFocus();
				phoneEditText.setSelection(phoneEditText.getText().length());
				return true;
			}
		});

		codeEditText = (EditText) findViewById(R.id.act_update_psd_dialog_code_nopassword_edittext);
		codeEditText.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// Same handling as the phone field: taps always put the cursor at the end of the code.
		codeEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (motionEvent.getAction() != MotionEvent.ACTION_UP) return true;
				KeyboardUtils.getInstance().showKeyboard(codeEditText, UpdatePasswordActivity.this);
				codeEditText.requestFocus();
				codeEditText.setSelection(codeEditText.getText().length());
				return true;
			}
		});

		codeButton = (MyCodeButton) findViewById(R.id.act_update_psd_dialog_noPassword_button);
		nextButton = (Button) findViewById(R.id.act_update_psd_noPassword_button);
		findViewById(R.id.my_return_button).setOnClickListener(this);
		((TextView) findViewById(R.id.my_tab_textview)).setText(actionType);
	}

	@Override
	protected void initView() {
		codeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.my_return_button:
				KeyboardUtils.getInstance().toggleKeyboard(codeButton, this);
				finish();
				break;

			case R.id.act_update_psd_dialog_noPassword_button:
				if ("".equals(phoneEditText.getText().toString())) {
					// Each failed check calls startCountdown(0L) with both labels set to "获取验证码"
					// and returns before any request is sent.
					codeButton.setCountingText("获取验证码").setFinishText("获取验证码").startCountdown(0L);
					ToastUtils.showToast(this, "手机号码不能为空，请重新输入");
					return;
				}

				if (!PhoneValidator.getInstance().isMobileNumber(phoneEditText.getText().toString())) {
					codeButton.setCountingText("获取验证码").setFinishText("获取验证码").startCountdown(0L);
					ToastUtils.showToast(this, "您输入的手机号码有误，请重新输入");
					return;
				}

				// 修改支付密码，只能输入注册手机号
				if ("修改支付密码".equals(actionType)) {
					// In payment-password mode, the number must equal the stored "moblie"
					// preference exactly.
					if (!phoneEditText.getText().toString().equals(PrefsUtils.get(this, "moblie", "").toString())) {
						codeButton.setCountingText("获取验证码").setFinishText("获取验证码").startCountdown(0L);
						ToastUtils.showToast(this, "请输入注册手机号");
						return;
					}
				}
				// The 60-second countdown starts before the request. An "Error" reply to
				// "updatemessage" calls codeButton.reset() in success.
				codeButton.setCountingText("s后重新获取").setFinishText("获取验证码").startCountdown(60 * 1000L);
				AppHelper.getInstance().postRequest(UpdatePasswordActivity.this, "updatemessage", 8, "", this, ApiUrls.user06Url, null, new String[] { "user_mobile", "reg" }, new String[] { phoneEditText.getText()
						.toString(), "2" });
				break;

			case R.id.act_update_psd_noPassword_button:
				// Toggles the keyboard before validating, so it changes state even when validation
				// then fails.
				KeyboardUtils.getInstance().toggleKeyboard(codeButton, this);
				if ("".equals(phoneEditText.getText().toString())) {
					ToastUtils.showToast(this, "手机号不能为空,请填写手机号");
					return;
				}

				if (!PhoneValidator.getInstance().isMobileNumber(phoneEditText.getText().toString())) {
					ToastUtils.showToast(this, "手机号码格式不正确，请重新输入");
					// Only a badly formatted number clears the field. An empty code leaves both
					// fields as typed.
					phoneEditText.setText("");
					return;
				}

				if ("".equals(codeEditText.getText().toString())) {
					ToastUtils.showToast(this, "验证码不能为空");
					return;
				}

				// The entity class is null here, so success relies only on the entity's key and
				// message.
				AppHelper.getInstance().postRequest(UpdatePasswordActivity.this, "updatenext", 8, "", this, ApiUrls.checkVerify2Url, null, new String[] { "mobile", "verify" }, new String[] { phoneEditText.getText().toString(), codeEditText.getText().toString() });
				break;

			default:
				break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_psd);
		// This must run before findViewById, which copies actionType into the header.
		actionType = getIntent().getExtras().getString("set_payment_password");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		findViewById();
		initView();
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
	}

	@Override
	public void onFailure(String data_tag, String Json, HttpEntity entity) {
		// Shows the raw Json string passed to the failure callback as the toast text.
		ToastUtils.showToast(this, Json);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void success(String data_tag, String Json, HttpEntity entity) {
		if (baseSuccess(entity, true)) return;
		// A null key shows "网络异常" before any tag is checked.
		if (null == entity.getKey()) {
			ToastUtils.showToast(this, "网络异常");
		} else if ("updatemessage".equals(data_tag)) {
			if (null == entity || null == entity.getKey()) {

			} else if (entity.getKey().equals("OK")) {
				ToastUtils.showToast(this, entity.getSxsMsg());
			} else if (entity.getKey().equals("Error")) {
				ToastUtils.showToast(this, entity.getSxsMsg());
				codeButton.reset();
			}
		} else if ("updatenext".equals(data_tag)) {
			if (null == entity || null == entity.getKey()) {

			} else if (entity.getKey().equals("OK")) {
				ToastUtils.showToast(this, entity.getSxsMsg());
				
				if ("修改支付密码".equals(actionType)) {
					// Payment mode passes an empty "oldpwd" along with actionType. The other
					// branch forwards the typed phone and code with "nopassword" set to "1".
					// Finishing afterwards keeps back navigation from returning here.
					AppHelper.getInstance().startPage(this, MySettingPaymentPasswordNewActivity.class, 0, new String[] { "oldpwd", "set_password_text" }, new Object[] { "", actionType });
				} else {
					AppHelper.getInstance().startPage(UpdatePasswordActivity.this, com.jalrotix.SXS.actvity.user.UpdatePasswordNewpsdActivity.class, 0, new String[] { "phone", "verify", "sxsmian", "nopassword" }, new Object[] { phoneEditText.getText().toString(), codeEditText.getText().toString(), "sxsmian", "1" });
				}
				finish();
			} else if (entity.getKey().equals("Error")) {
				ToastUtils.showToast(this, entity.getSxsMsg());
			}
		} else if ("updateset".equals(data_tag)) {

			if (null == entity || null == entity.getKey()) {

			} else if (entity.getKey().equals("OK")) {
				ToastUtils.showToast(this, entity.getSxsMsg());
			} else if (entity.getKey().equals("Error")) {
				ToastUtils.showToast(this, entity.getSxsMsg());
			}

			// The success toast, the removal of the "Mid" preference, MidLoader.fetchMid and
			// finish run whatever key the "updateset" reply carried, after any key-specific toast.
			ToastUtils.showToast(this, "密码修改成功");
			PrefsUtils.removeImmediately(this, "Mid");
			MidLoader.fetchMid(this, null);
			finish();
		}

	}

}
