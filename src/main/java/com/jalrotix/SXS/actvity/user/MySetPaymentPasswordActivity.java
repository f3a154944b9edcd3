/*
 * Sets or changes a payment password that must be six characters long. The header title comes from
 * the "set_password_text" intent extra. On confirm, the value from the SecurityPasswordEditText is
 * posted along with the user id and phone stored in preferences. The reply comes back under the
 * key "mysetpaymentpassword" in success or onFailure, and both dismiss the wait dialog. When the
 * reply key is "OK", the page stores "id_key_pay_password" as "OK", hides the keyboard and closes.
 * onCreate reads the extra before findViewById and initView, because initView writes titleText
 * into the header.
 */
package com.jalrotix.SXS.actvity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * 修改或设置支付密码
 */
public class MySetPaymentPasswordActivity extends BaseActivity implements View.OnClickListener, HttpCallback{

	private TextView tabTextView;				//标题栏
	private Button setPasswordButton;			//确定按钮
	private SecurityPasswordEditText passwordEditText;			//密码输入框
	private LinearLayout setPasswordLayout;
	
	/**
	 * Both fields start empty: titleText is replaced in onCreate, and inputPassword is replaced on
	 * each confirm tap.
	 */
	private String titleText = "";
	private String inputPassword = "";

	/**
	 * findViewById:控件初始化
	 */
	@Override
	protected void findViewById() {
		findViewById(R.id.my_return_button).setOnClickListener(this);
		tabTextView = (TextView) findViewById(R.id.my_tab_textview);
		
		setPasswordButton = (Button) findViewById(R.id.my_set_payment_password_button);
		
		passwordEditText = (SecurityPasswordEditText) findViewById(R.id.password);
		// The keyboard is opened on the password box as soon as the views are found, so the user
		// can type straight away.
		KeyboardUtils.getInstance().showKeyboard(passwordEditText,MySetPaymentPasswordActivity.this);

		setPasswordLayout = (LinearLayout) findViewById(R.id.set_password_linear);
	}

	/**
	 * initView:设置标题与按钮监听
	 */
	@Override
	protected void initView() {
		tabTextView.setText(titleText);
		setPasswordButton.setOnClickListener(this);
	}

	/**
	 * onCreate:页面加载
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set_payment_password);
		// Intent.getExtras() returns null when the intent carries no extras, so callers must start
		// this page with a bundle that holds "set_password_text".
		titleText = getIntent().getExtras().getString("set_password_text");
		findViewById();
		initView();
	}

	/**
	 * onClick:控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:		//返回按钮
			KeyboardUtils.getInstance().hideKeyboard(setPasswordLayout,MySetPaymentPasswordActivity.this);
			finish();
			break;
		case R.id.my_set_payment_password_button:		//确定按钮
			KeyboardUtils.getInstance().showKeyboard(passwordEditText,MySetPaymentPasswordActivity.this);
			inputPassword = passwordEditText.getInputnumber();
			// Only the length is checked: exactly six characters passes. A null value or any other
			// length (for example, five) shows the toast and sends nothing.
			if(inputPassword != null && inputPassword.length() == 6){
				// The wait dialog opened here is closed by waitDismiss in both success and
				// onFailure.
				loadDataWait();
				// The key string is what success matches on. The name and value arrays pair by
				// index: user_id from pref "id", phone from pref "moblie", and paypwd from the
				// input. A missing pref is sent as "".
				AppHelper.getInstance().postRequest(
						this,
						"mysetpaymentpassword", 
						8, 
						"", 
						this, 
						ApiUrls.user32Url,
						null, 
						new String[] {
								"user_id", 
								"phone",
								"paypwd"
								}, 
						new String[] {
										PrefsUtils.get(MySetPaymentPasswordActivity.this, "id", "").toString(),
										PrefsUtils.get(MySetPaymentPasswordActivity.this, "moblie", "").toString(),
										inputPassword
									}
				);
			}else{
				ToastUtils.showToast(this,"请输入六位支付密码");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void success(String key, String res, HttpEntity entity) {
		waitDismiss();
		// When baseSuccess returns true, nothing below runs, so no toast is shown and the page
		// stays open.
		if (baseSuccess(entity, true)) {
			return;
		}
		if (key.equals("mysetpaymentpassword")) {
			String entity_key = entity.getKey();
			// The server message is shown for every reply under this key; only a key of "OK" also
			// stores the flag and finishes.
			ToastUtils.showToast(MySetPaymentPasswordActivity.this,entity.getSxsMsg());
			if("OK".equals(entity_key)){
				KeyboardUtils.getInstance().hideKeyboard(setPasswordLayout,MySetPaymentPasswordActivity.this);
				PrefsUtils.put(MySetPaymentPasswordActivity.this, "id_key_pay_password", "OK");
				finish();
			}
		}
	}
	@Override
	public void onFailure(String key, String res, HttpEntity entity) {
		waitDismiss();
		// A failed request shows the raw res text, and the page stays open so the user can retry.
		ToastUtils.showToast(MySetPaymentPasswordActivity.this,res);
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
}
