/*
 * Screen where the user types a new password twice, after the previous screen supplies a phone
 * number and verify code. Submitting validates both fields and then fetches a Mid through
 * MidLoader. onResult, run as that listener, either posts a password reset (flag "1") or a
 * registration. Server replies come back to success under the tags "updateset", "registerset" and
 * "loging": a finished registration chains a second Mid fetch and a login, and a login opens
 * GestureVerifyActivity with request code 16. onActivityResult then routes to the next screen, and
 * the submit button is made unclickable while requests run and re-enabled after errors or
 * failures.
 */
package com.jalrotix.SXS.actvity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.MidRequest;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.decode.Utils_passwod;
import com.lorsadex.httplib.entity.bean.MyLogin;
import com.lorsadex.httplib.entity.bean.MyLoginData;
import com.lorsadex.httplib.entity.bean.MyRegister;
import com.lorsadex.httplib.entity.bean.MyRegisterData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.home.Advertisingdetails;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.actvity.main.RegisterActivity;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.utils.ChannelHelper;
import com.jalrotix.SXS.utils.PasswordEncryptor;
import com.jalrotix.SXS.view.DisableSelectionCallback;
import com.jalrotix.SXS.view.PasswordInputWatcher;
import com.jalrotix.SXS.view.SXS_LineEditText;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置新密码
 */
public class UpdatePasswordNewpsdActivity extends BaseActivity implements View.OnClickListener, HttpCallback, ActionListener {
	/**
	 * Made unclickable while a request is pending and re-enabled by onResult, success or onFailure
	 * on error paths, which keeps repeated taps from sending again while a reply is outstanding.
	 */
	private Button submitButton;
	private SXS_LineEditText passwordEditText, newPasswordEditText;
	private String phone, verifyCode;

	/**
	 * Shared by register and login; each call overwrites it with its own form string before
	 * passing it to Utils_passwod.jiaMi.
	 */
	private String requestBody;
	/**
	 * Holds the "nopassword" extra; only "1" takes the reset path, so any other value, including
	 * null from a missing extra, leads to registration.
	 */
	private String noPasswordFlag = "";// 标记存在标志位
	/**
	 * Holds the "sxsmian" extra; it is passed on to GestureVerifyActivity and, when "10", makes
	 * onActivityResult open Advertisingdetails instead of MainActivity.
	 */
	private String sxsMian = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_psd_sms_newps);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		verifyCode = intent.getStringExtra("verify");
		noPasswordFlag = intent.getStringExtra("nopassword");
		sxsMian = intent.getExtras().getString("sxsmian");
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		((TextView) this.findViewById(R.id.my_tab_textview)).setText(this.getString(R.string.setting_pwd));

		((ImageView) findViewById(R.id.my_return_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 1000 goes back to the caller here, and also on back-press in the
				// registration case.
				setResult(1000);
				finish();
			}
		});

		passwordEditText = (SXS_LineEditText) findViewById(R.id.act_update_psd_newps_set_password_edittext);
		passwordEditText.addTextChangedListener(new PasswordInputWatcher(UpdatePasswordNewpsdActivity.this));
		passwordEditText.setCustomSelectionActionModeCallback(new DisableSelectionCallback());

		newPasswordEditText = (SXS_LineEditText) findViewById(R.id.act_update_psd_newps_set_new_password_edittext);
		newPasswordEditText.addTextChangedListener(new PasswordInputWatcher(UpdatePasswordNewpsdActivity.this));
		newPasswordEditText.setCustomSelectionActionModeCallback(new DisableSelectionCallback());

		submitButton = (Button) this.findViewById(R.id.act_update_newps_password_button);
	}

	@Override
	protected void initView() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_update_newps_password_button:// 提交
			// Checks run in a fixed order and stop at the first failure: empty, length, allowed
			// characters, then match between the two fields.
			if ("".equals(passwordEditText.getText().toString())) {
				ToastUtils.showToast(this, "密码不能为空,请填写密码");
				return;
			}
			if ("".equals(newPasswordEditText.getText().toString())) {
				ToastUtils.showToast(this, "密码不能为空,请填写密码");
				return;
			}
			// A length outside 6 to 20 clears only the offending field; for example the
			// five-character "abc12" shows the toast and empties that field while the other keeps
			// its text.
			if (passwordEditText.getText().toString().length() > 20 || passwordEditText.getText().toString().length() < 6) {
				ToastUtils.showToast(this, "密码由6~20位的数字、字母和符号");
				passwordEditText.setText("");
				return;
			}
			if (newPasswordEditText.getText().toString().length() > 20 || newPasswordEditText.getText().toString().length() < 6) {
				ToastUtils.showToast(this, "密码由6~20位的数字、字母和符号");
				newPasswordEditText.setText("");
				return;
			}
			// 正则表达式数字、字母或符号匹配
			String regex = "^[0-9a-zA-Z!@#\\$\\%^\\&\\*\\(\\)-\\[\\]_=+\\{\\};:\\<\\>,\\.\\/|\\?]{6,20}$";
			// 中文匹配
			String regex2 = "^[\\u4e00-\\u9fa5]{6,20}$";

			// The first pattern whitelists ASCII digits, letters and listed symbols; a value
			// failing it, containing a space, or matching the all-Chinese pattern is rejected
			// without clearing the field.
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(passwordEditText.getText().toString());
            Pattern p2 = Pattern.compile(regex2);   
            Matcher m2 = p2.matcher(passwordEditText.getText().toString());   
            if (!m.matches() ||passwordEditText.getText().toString().contains(" ")|| m2.matches()) {
				if (passwordEditText.getText().toString().length() != 0)
					ToastUtils.showToast(this, this.getString(R.string.limit_pwd_r_class_character));
				return;
			}

			// The same three tests repeat for the confirmation field, with freshly compiled
			// patterns.
			p = Pattern.compile(regex);
			m = p.matcher(newPasswordEditText.getText().toString());
            p2 = Pattern.compile(regex2);   
            m2 = p2.matcher(newPasswordEditText.getText().toString());   
            if (!m.matches() ||newPasswordEditText.getText().toString().contains(" ")|| m2.matches() ) {
				if (newPasswordEditText.getText().toString().length() != 0)
					ToastUtils.showToast(this, this.getString(R.string.limit_pwd_r_class_character));
				return;
			}

			// A mismatch clears both fields so the user retypes the pair.
			if (!passwordEditText.getText().toString().equals(newPasswordEditText.getText().toString())) {
				ToastUtils.showToast(UpdatePasswordNewpsdActivity.this, "密码不一致，请重新输入");
				passwordEditText.setText("");
				newPasswordEditText.setText("");
				return;
			}
			KeyboardUtils.getInstance().hideKeyboard(submitButton, UpdatePasswordNewpsdActivity.this);
			
			// Both branches fetch a Mid first; the request itself is sent from onResult, which
			// this activity receives as the listener. Only the registered path disables the button
			// here; the registration path disables it in onResult.
			if ("1".equals(noPasswordFlag)) {// 0为未注册，1为已注册
				MidLoader.fetchMid(UpdatePasswordNewpsdActivity.this, UpdatePasswordNewpsdActivity.this);
				
				submitButton.setClickable(false);
			} else {
				MidLoader.fetchMid(UpdatePasswordNewpsdActivity.this, UpdatePasswordNewpsdActivity.this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(Object object) {
		// Nothing is sent unless the listener object prints as "true"; otherwise the button is
		// turned back on.
		if ("true".equals(object.toString())) {
			// Reset path: the new password is encrypted with PasswordEncryptor and posted with
			// phone and verify to ApiUrls.resetPwdUrl under the tag "updateset", which success
			// matches on.
			if ("1".equals(noPasswordFlag)) {// 0为未注册，1为已注册
				// 设置新密码
				String newPwds = PasswordEncryptor.encrypt(newPasswordEditText.getText().toString());
				AppHelper.getInstance().postRequest(this, "updateset", 8, "", this, ApiUrls.resetPwdUrl, null, new String[] { "phone", "newpwd", "verify" },
						new String[] { phone, newPwds, verifyCode });
			} else {
				// 注册
				register("0", phone, phone, verifyCode, newPasswordEditText.getText().toString());
				// Registration passes the raw field text; register trims and encrypts it itself.
				submitButton.setClickable(false);
			}
		} else {
			submitButton.setClickable(true);
		}
	}

	@Override
	public void success(final String url, final String json, final HttpEntity entity) {
		// When baseSuccess returns true nothing more happens here; the tag branches below run only
		// when it returns false.
		if (baseSuccess(entity, true)) {
		} else {
			// A null key is treated as a network error before any tag is examined.
			if (entity.getKey() == null) {
				ToastUtils.showToast(UpdatePasswordNewpsdActivity.this, "网络异常");
				submitButton.setClickable(true);
				return;
			}
			// The tag set by postRequest or MidRequest.setTag picks the branch; an unmatched tag
			// reaches none of them and nothing happens.
			if ("updateset".equals(url)) {
				if (entity != null || entity.getKey() != null) {
					// An "OK" key shows the server message and then still reaches the success
					// toast; only "Error" re-enables the button and stops. Any other key skips
					// both and also counts as success.
					if (entity.getKey().equals("OK")) {
						ToastUtils.showToast(UpdatePasswordNewpsdActivity.this, entity.getSxsMsg());
					} else if (entity.getKey().equals("Error")) {
						ToastUtils.showToast(UpdatePasswordNewpsdActivity.this, entity.getSxsMsg());
						submitButton.setClickable(true);
						return;
					}
				}

				ToastUtils.showToast(UpdatePasswordNewpsdActivity.this, "密码修改成功");
				// The stored Mid is removed once the reset succeeds.
				PrefsUtils.removeImmediately(this, "Mid");
				this.finish();
				return;
			}
			if ("registerset".equals(url)) {
				if (entity != null || entity.getKey() != null) {
					// Here a key that is neither "OK" nor "Error" means the reply carries a
					// MyRegister object, as requested by setType in register.
					if (!entity.getKey().equals("OK") && !entity.getKey().equals("Error")) {
						if (entity.getObject() != null) {
							submitButton.setClickable(false);
							MyRegister register = (MyRegister) entity.getObject();
							// Only the first data element is read; its id is stored under "id" and
							// sent with the phone in the analytics event.
							MyRegisterData data = (MyRegisterData) register.getData().get(0);
							PrefsUtils.put(UpdatePasswordNewpsdActivity.this, "id", data.getId());
							Map<String, String> map = new HashMap<String, String>();
							map.put("registeredsuccess", "phone=" + phone + "&userid=" + data.getId());
							MobclickAgent.onEvent(this, "and_registered", map);
							// 注册成功后用户登陆
							MidLoader.fetchMid(UpdatePasswordNewpsdActivity.this, new ActionListener() {
								@Override
								public void onResult(Object object) {
									login(phone, newPasswordEditText.getText().toString());
								}
							});

						}
					} else {
						submitButton.setClickable(true);
					}
				}
				return;
			}
			if ("loging".equals(url)) {
				if (entity != null || entity.getKey() != null) {
					if (!entity.getKey().equals("OK") && !entity.getKey().equals("Error")) {
						if (entity.getObject() != null) {
							submitButton.setClickable(false);
							MyLogin login = (MyLogin) entity.getObject();
							MyLoginData data = (MyLoginData) login.getData().get(0);
							// With a non-null first entry, the phone is remembered, open
							// RegisterActivity screens are finished, login data is saved, and
							// GestureVerifyActivity starts with request code 16, which
							// onActivityResult checks.
							if (data != null) {// 登录成功，将数据存到本地
								// 记住上次的登陆账号
								PrefsUtils.put(this, "remember_phone", phone);
								ActivityStack.getInstance().finishActivitiesOf(RegisterActivity.class);// 结束注册页
								KeyboardUtils.getInstance().hideKeyboard(submitButton, UpdatePasswordNewpsdActivity.this);
								PrefsUtils.saveLoginData(this, data);
								gestureIntent = new Intent(UpdatePasswordNewpsdActivity.this, GestureVerifyActivity.class);
								gestureIntent.putExtra("isJumpOver", true);
								gestureIntent.putExtra(GestureVerifyActivity.jumpOverType, sxsMian);
								gestureIntent.putExtra("user_operating", 100);
								startActivityForResult(gestureIntent, 16);
							}
						}
					} else {
						submitButton.setClickable(true);
					}
				}
				return;
			}
		}
	}

	@Override
	public void onFailure(final String url, final String errorMessage, final HttpEntity entity) {
		// Any failed request, whatever its tag, shows the message and re-enables the button.
		ToastUtils.showToast(UpdatePasswordNewpsdActivity.this, errorMessage);
		submitButton.setClickable(true);
		return;
	}

	/**
	 * 注册
	 * 
	 * @param type
	 *            用户身份类型
	 * @param name
	 *            用户名称
	 * @param mobile
	 *            用户手机号码
	 * @param verify
	 *            验证码
	 * @param userPwd
	 *            登录密码
	 */
	private void register(String type, String name, String mobile, String verify, String userPwd) {
		// Name and mobile both receive the phone number from onResult, and type is "0"; each value
		// is trimmed before joining.
		String newPwds = PasswordEncryptor.encrypt(userPwd.trim());
		requestBody = "user_type=" + type.trim() + "&user_name=" + name.trim() + "&mobile=" + mobile.trim() + "&verify=" + verify.trim() + "&user_pwd=" + newPwds + "&source=ANDROID";
		// 读取渠道号
		String channel = ChannelHelper.getChannel(this);
		// When a channel is found, the formatted value is appended twice, under the keys "channle"
		// and "channel".
		if (!"".equals(channel)) {
			String channelMD5 = MoneyFormatter.format(2, channel);
			requestBody = requestBody + "&channle=" + channelMD5 + "&channel=" + channelMD5;
		}
		// The whole form string goes through Utils_passwod.jiaMi with the value from
		// MidLoader.getQianba before posting.
		requestBody = Utils_passwod.jiaMi(requestBody, MidLoader.getQianba(this));

		// The stored Mid is appended to the URL, which is why a Mid is fetched before this runs.
		String serverUrl = ApiUrls.registerUrl + PrefsUtils.get(this, "Mid", "");
		HttpEntity entity = HttpEntity.getPostEntity(serverUrl, requestBody);
		entity.setInterfaceLevel(9, true);
		// setType makes the reply decode to a MyRegister, which success casts from
		// entity.getObject().
		entity.setType(MyRegister.class);
		MidRequest request = new MidRequest(this, entity, this);
		request.setTag("registerset").start();
	}

	/**
	 * 登陆接口
	 */
	private void login(String phone, String password) {
		String encryPassword = "";
		try {
			// Unlike the reset and registration paths, the password here is URL-encoded as GBK
			// rather than passed to PasswordEncryptor; if GBK were unsupported, userpwd would be
			// sent empty.
			encryPassword = URLEncoder.encode(password, "GBK");
		} catch (UnsupportedEncodingException e) {
		}
		// kid comes from the stored "MD5" preference, or an empty string when it is absent.
		requestBody = "phone=" + phone + "&userpwd=" + encryPassword + "&kid=" + PrefsUtils.get(this, "MD5", "");
		requestBody = Utils_passwod.jiaMi(requestBody, MidLoader.getQianba(this));

		String serverUrl = ApiUrls.loginUrl + PrefsUtils.get(this, "Mid", "");
		HttpEntity entity = HttpEntity.getPostEntity(serverUrl, requestBody);
		entity.setType(MyLogin.class);
		MidRequest request = new MidRequest(this, entity, this);
		request.setTag("loging").start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the registration case sets result 1000 and finishes here; in both cases
			// super.onKeyDown still runs afterward.
			if (!"1".equals(noPasswordFlag)) {
				setResult(1000);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking pairs onPageStart and onResume here with onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Holds the intent for GestureVerifyActivity, built in the login branch of success.
	 */
	private Intent gestureIntent = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			int i = bundle.getInt("reLoginKey");
			// getInt returns 0 when "reLoginKey" is absent, so a result without that key still
			// passes when either code is 16.
			if ((requestCode == 16 || resultCode == 16) && i == 0) {
				// sxsMian "10" opens Advertisingdetails with "success" set to "1"; otherwise every
				// stacked activity is finished and MainActivity opens at selectPosition 2 with
				// "sxs_app_is_out" set to false.
				if (sxsMian.equals("10")) {
					Intent intent = new Intent(this, Advertisingdetails.class);
					intent.putExtra("success", "1");
					startActivity(intent);
				} else {
					ActivityStack.getInstance().finishAllActivities();
					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtra("selectPosition", 2);
					PrefsUtils.put(this, "sxs_app_is_out", false);
					startActivity(intent);
				}
				// This screen finishes in both cases, but only when the result passed the check
				// above.
				finish();
			}
		}
	}
}
