/*
 * Runs login, registration, password recovery and password setup in one activity by swapping whole
 * layouts with setContentView. The login layout is inflated once in onCreate and reused, while the
 * other layouts are inflated again on each entry and their view fields rebound. Each request
 * builds EncodeRequestParams and shows an SXSProgressBar given the shared handler and a number;
 * handleMessage's case with that number processes the reply (17 login, 19 SMS code, 20 code
 * verified, 21 registered, 22 password reset, 38 user details), and case -1 handles failures. The
 * string field code records which flow last acted (1 register, 2 recovery, 3 login), so the
 * failure branch knows which widgets to reset. Login and registration both end in
 * getuser_parameter, whose reply saves profile values with PrefsUtils and finishes the activity
 * when login is allowed.
 */
package com.lorsadex.SXS.Base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.httplib.device.DeviceId;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.view.SXS_LineEditText;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.SXSMian;
import com.jalrotix.SXS.my.My_Mailbox_Details_Activity;
import com.jalrotix.SXS.view.MyCodeButton;
import com.jalrotix.SXS.view.CaptchaManager;
import com.jalrotix.permissiongen_utils.PermissionFail;
import com.jalrotix.permissiongen_utils.PermissionGen;
import com.jalrotix.permissiongen_utils.PermissionSuccess;
import com.jalrotix.jalrotix_android_libs.Base.Base_LogIng;
import com.lorsadex.httplib.entity.base.Base_User_Parameter;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.jalrotix_android_libs_Utils.IdentityUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * Home登录界面
 */
public class Home_Loging_Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * view_loging is built once and kept, so returning to login restores the same widgets and
	 * their text; the other three views are replaced each time their screen is opened.
	 */
	private View view_loging, view_register, view_nopassword, view_set_password;// 登录,注册,找回密码,设置密码布局
	private final int channel = 0;// 注册渠道
	private TextView my_registser_text, my_tab_textview, sxs_dialog_noPassword_textview, sxs_dialog_password_textview,
			sxs_regiter_textview, sxs_dialog_textview, sxs_dialog_loging_error_textview;
	private Button sxs_dialog_button, my_return_nopassword_button, sxs_noPassword_button, sxs_regiter_button,
			my_loging_return_button, my_register_return_button, sxs_password_button, my_return_button;
	private EditText sxs_dialog_nopassdword_phong_edittext, // 找回密码手机号
			sxs_dialog_code_nopassword_edittext,// 找回密码验证码
			sxs_dialog_loging_phong_edittext,// 登录手机号
			sxs_dialog_password_edittext,// 登录密码
			sxs_dialog_verification_code_edittext;// 登录验证码;
	/**
	 * sxsmian is overwritten in onCreate from the launching intent; phone and verify are captured
	 * when the register button is tapped and reused on the set-password screen; nopassword is "1"
	 * only when the set-password screen was reached from recovery.
	 */
	private String sxsmian = "5", phone = "", verify = "", nopassword = "", code = "";// 从首页进入标记,注册时候手机号码,注册时候验证码,无密码设置密码同步,请求失败标识
	private SXS_LineEditText sxs_dialog_register_phong_edittext, // 注册手机号
			sxs_dialog_code_edittext,// 注册验证码
			sxs_dialog_set_password_edittext, // 注册设置密码
			sxs_dialog_set_new_password_edittext,// 注册重新设置密码
			sxs_register_code_edittext;// 注册图形验证码
	private MyCodeButton sxs_dialog_noPassword_button,// 找回密码获取验证码
			sxs_dialog_code_button;// 注册获取验证码
	/**
	 * One dialog per request type, each null until its first request; the isShowing checks before
	 * creating a new one keep a second tap from starting a duplicate request of the same type.
	 */
	private SXSProgressBar progressBar, progressBar1, progressBar2, progressBar3, progressBar4, progressBar5, progressBar6;// 提示框
	private LinearLayout sxs_loging_linear, sxs_my_setting_linear;// 登录父视图
	/**
	 * These flags only steer onKeyDown; register is set when the register or recovery screen opens
	 * and cleared when going back to login.
	 */
	private boolean register = false,// 注册点击标记
			set_password_bool = false,// 重新设置密码标记
			set_nopassword_bool = false;// 重新找回密码标记
	private RelativeLayout my_code, my_code_register;// 验证码布局
	private ImageView my_imageview_code, my_imageview_register_code;
	private String realCode;// 生成的验证码
	private Intent intent;

	// 处理各请求的返回结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:// 请求失败
				// Failure branch chosen by whichever flow last set code, not by which request
				// failed. For registration, one specific server message hides the picture captcha
				// row; any other error shows it, so the next register tap must also pass the
				// captcha check.
				if (code.equals("1")) {
					if (msg.obj.toString().contains("该手机号码已被使用过,请更换其他手机号码")) {
						my_code_register.setVisibility(View.GONE);
						sxs_dialog_code_button.setNormalText("获取验证码");
					} else {
						sxs_dialog_code_button.setNormalText("获取验证码");
						my_code_register.setVisibility(View.VISIBLE);
					}
					Toast.makeText(Home_Loging_Activity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
					// 友盟注册失败
					Map<String, String> map3 = new HashMap<String, String>();
					map3.put("Register_faile", "注册失败");
					MobclickAgent.onEvent(Home_Loging_Activity.this, "android_register_faile", map3);
					break;
				}
				// Recovery failure only resets the SMS button's normal label and shows the server
				// text.
				if (code.equals("2")) {
					sxs_dialog_noPassword_button.setNormalText("获取验证码");
					Toast.makeText(Home_Loging_Activity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				// A failed login reveals the captcha row on the reused login view; nothing in this
				// class hides it again, so every later login attempt on this screen must pass the
				// captcha check in loging.
				if (code.equals("3")) {
					my_code.setVisibility(View.VISIBLE);
					Toast.makeText(Home_Loging_Activity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
			// Each dialog is checked for null first because a dialog exists only after its request
			// has been started once.
			case 0:// 关闭所有提示框
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				if (progressBar1 != null && progressBar1.isShowing()) {
					progressBar1.dismiss();
				}
				if (progressBar2 != null && progressBar2.isShowing()) {
					progressBar2.dismiss();
				}
				if (progressBar3 != null && progressBar3.isShowing()) {
					progressBar3.dismiss();
				}
				if (progressBar4 != null && progressBar4.isShowing()) {
					progressBar4.dismiss();
				}
				if (progressBar5 != null && progressBar5.isShowing()) {
					progressBar5.dismiss();
				}
				break;
			case 17: {// 登录成功
				progressBar.dismiss();
				Base_LogIng base_LogIng = (Base_LogIng) msg.obj;
				// Writes id_key once per entry, so the last entry wins; with two maps the stored
				// id is that of the second, while the analytics event below takes the first
				// entry's id.
				for (int i = 0; i < base_LogIng.getMaps().size(); i++) {
					PrefsUtils.put(Home_Loging_Activity.this, "id_key",
							((Map) base_LogIng.getMaps().get(i)).get("id"));
				}
				PrefsUtils.put(Home_Loging_Activity.this, "Phone_registr",
						sxs_dialog_loging_phong_edittext.getText().toString());
				// 友盟登录统计
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", String.valueOf((String) ((Map) base_LogIng.getMaps().get(0)).get("id")));
				MobclickAgent.onEvent(Home_Loging_Activity.this, "android_loginAction", map);
				// Stores the password text after MoneyFormatter.format(2, …), then the detail
				// request decides whether the login completes.
				PrefsUtils.put(Home_Loging_Activity.this, "context", "");
				PrefsUtils.put(Home_Loging_Activity.this, "longing_password",
						MoneyFormatter.format(2, sxs_dialog_password_edittext.getText().toString()));
				getuser_parameter();
				break;
			}
			case 19:// 获取验证码
				// For registration the entered phone is also sent to analytics; all three branches
				// show the server text.
				progressBar1.dismiss();
				if (code.equals("1")) {
					Toast.makeText(Home_Loging_Activity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put("phone", sxs_dialog_register_phong_edittext.getText().toString());
					MobclickAgent.onEvent(Home_Loging_Activity.this, "android_getsmscode", map2);
					break;
				}
				if (code.equals("2")) {
					Toast.makeText(Home_Loging_Activity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				Toast.makeText(Home_Loging_Activity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			// Reached by both registration and recovery after the SMS code is accepted; the
			// set-password view is inflated fresh, so earlier password input is never carried
			// over.
			case 20: {// 验证通过,跳转到设置密码
				progressBar2.dismiss();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view_set_password = inflater.inflate(R.layout.my_loging_set_password, null);
				setContentView(view_set_password);
				findbyid_password();
				oninit_password();
				break;
			}
			case 21: {// 注册设置密码成功
				progressBar3.dismiss();
				// Here msg.obj itself is stored as id_key, unlike case 17 which pulls the id out
				// of a list of maps.
				PrefsUtils.put(Home_Loging_Activity.this, "id_key", msg.obj);
				PrefsUtils.put(Home_Loging_Activity.this, "Phone_registr",
						sxs_dialog_register_phong_edittext.getText().toString());
				Bundle bundle = new Bundle();
				bundle.putString("bundle", "4");
				// Opens the gesture screen with bundle "4" and still requests user details; case
				// 38 then finishes this activity.
				openActivity(GestureEditActivity.class, bundle);
				// 友盟注册成功
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("Register_succ", "注册成功");
				MobclickAgent.onEvent(Home_Loging_Activity.this, "android_register_succ", map4);
				PrefsUtils.put(Home_Loging_Activity.this, "id_key_set_icon", "");
				PrefsUtils.put(Home_Loging_Activity.this, "longing_password",
						MoneyFormatter.format(2, sxs_dialog_set_new_password_edittext.getText().toString()));
				getuser_parameter();
				break;
			}
			case 22:// 找回密码重置成功
				progressBar4.dismiss();
				// A reset clears the stored id, so the user must log in again with the new
				// password on the reused login view.
				PrefsUtils.remove(Home_Loging_Activity.this, "id_key");
				setContentView(view_loging);
				register = false;
				break;
			case 38: {// 用户详细信息
				progressBar5.dismiss();
				Base_User_Parameter user_Parameter = (Base_User_Parameter) msg.obj;
				// Only canlogin "1" stores the profile and closes this screen; any other value,
				// including null, leaves the user here with a refusal toast. sxsmian "10"
				// additionally opens the gesture screen first.
				if ("1".equals(user_Parameter.getCanlogin())) {
					if ("10".equals(sxsmian)) {
						Bundle bundle = new Bundle();
						bundle.putString("bundle", "4");
						openActivity(GestureEditActivity.class, bundle);
						user_parameter(user_Parameter);
					} else {
						user_parameter(user_Parameter);
					}
					finish();
					break;
				}
				Toast.makeText(Home_Loging_Activity.this, "禁止登入", Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before any login, since getloging reads the device id from it.
		md5_Imei = new DeviceId();
		// 软键盘弹出时调整布局大小
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		/**
		 * 从主页面登录
		 */
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras() returns null when none were
		// put; the value is later compared with "sxsmian", "2" and "10".
		sxsmian = extras.getString("sxsmian");
		view_loging = getLayoutInflater().inflate(R.layout.sxsddialog_login, null, true);
		setContentView(view_loging);
		findViewById();
		initView();
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		
	}

	private DeviceId md5_Imei;

	/**
	 * PermissionGen calls the method annotated with the matching request code; code 100 is the one
	 * getloging requests, and its handlers here only log.
	 */
	@PermissionSuccess(requestCode = 100)
	public void test() {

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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwards the system result so PermissionGen can dispatch to the annotated success and
		// fail methods.
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void findViewById() {
		// Called once, against view_loging, which stays valid because that view is reused whenever
		// login is shown again.
		sxs_dialog_loging_phong_edittext = (EditText) view_loging.findViewById(R.id.sxs_dialog_loging_phong_edittext);
		sxs_dialog_loging_error_textview = (TextView) view_loging.findViewById(R.id.sxs_dialog_loging_error_textview);
		sxs_dialog_password_edittext = (EditText) view_loging.findViewById(R.id.sxs_dialog_password_edittext);
		sxs_dialog_noPassword_textview = (TextView) view_loging.findViewById(R.id.sxs_dialog_noPassword_textview);
		sxs_dialog_password_textview = (TextView) view_loging.findViewById(R.id.sxs_dialog_password_textview);
		sxs_dialog_button = (Button) view_loging.findViewById(R.id.sxs_dialog_button);
		sxs_dialog_textview = (TextView) view_loging.findViewById(R.id.sxs_dialog_textview);
		sxs_loging_linear = (LinearLayout) view_loging.findViewById(R.id.sxs_loging_linear);
		my_loging_return_button = (Button) view_loging.findViewById(R.id.my_loging_return_button);
		sxs_dialog_verification_code_edittext = (SXS_LineEditText) view_loging
				.findViewById(R.id.sxs_dialog_verification_code_edittext);
		my_imageview_code = (ImageView) view_loging.findViewById(R.id.my_imageview_code);
		my_code = (RelativeLayout) view_loging.findViewById(R.id.my_code);
	}

	/**
	 * Shows a first captcha image even though its row may be hidden, so getCode has a value once
	 * the row appears.
	 */
	@Override
	protected void initView() {
		// 初始化图形验证码显示
		my_imageview_code.setImageBitmap(CaptchaManager.getInstance().createBitmap());

		my_imageview_code.setOnClickListener(this);
		sxs_dialog_button.setOnClickListener(this);
		sxs_dialog_noPassword_textview.setOnClickListener(this);
		sxs_dialog_textview.setOnClickListener(this);
		my_loging_return_button.setOnClickListener(this);
		// Prefills the login phone with the number saved by a previous login or registration.
		if (!"".equals(PrefsUtils.get(this, "Phone_registr", ""))) {
			sxs_dialog_loging_phong_edittext
					.setText(PrefsUtils.get(this, "Phone_registr", "").toString());
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves widgets from all four layouts; an id only fires once its layout has
		// been inflated and its init method has registered this listener.
		switch (v.getId()) {
		case R.id.sxs_dialog_noPassword_button:// 获取无需密码验证码
			if ("".equals(sxs_dialog_nopassdword_phong_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "手机号码不能为空，请重新输入", Toast.LENGTH_SHORT).show();
				return;
			} else if (!IdentityUtils.getInstance()
					.checkPhone(sxs_dialog_nopassdword_phong_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "您输入的手机号码有误，请重新输入", Toast.LENGTH_SHORT).show();
				return;
			}
			// Starts a 60000 ms (1 × 60 × 1000) countdown on the button before the request, and
			// sets code to "2" so a failure resets this button.
			sxs_dialog_noPassword_button.setCountdownText("s后重新获取").setNormalText("获取验证码").startCountdown(1 * 60 * 1000);
			getriger_code(sxs_dialog_nopassdword_phong_edittext.getText().toString(), "2");
			code = "2";
			break;
		case R.id.sxs_noPassword_button:// 无密码找回下一步
			if ("".equals(sxs_dialog_nopassdword_phong_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "手机号不能为空,请填写手机号", Toast.LENGTH_SHORT).show();
				return;

			} else if (!IdentityUtils.getInstance()
					.checkPhone(sxs_dialog_nopassdword_phong_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "手机号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
				sxs_dialog_nopassdword_phong_edittext.setText("");
				return;

			} else if ("".equals(sxs_dialog_code_nopassword_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;

			}
			// Marks the coming set-password step as recovery, so the submit there calls
			// getset_NOpassword instead of registration.
			nopassword = "1";
			getriger(sxs_dialog_nopassdword_phong_edittext.getText().toString(),
					sxs_dialog_code_nopassword_edittext.getText().toString());
			break;
		case R.id.sxs_password_button:// 设置密码
			// Checks in order: both fields non-empty, each passes sxs_password, then equality. For
			// example "abc123" and "abc124" both pass the format check, fail equality, and both
			// fields are cleared.
			if ("".equals(sxs_dialog_set_password_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "密码不能为空,请填写密码", Toast.LENGTH_SHORT).show();
				return;

			} else if ("".equals(sxs_dialog_set_new_password_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "密码不能为空,请填写密码", Toast.LENGTH_SHORT).show();
				return;

			} else if (!IdentityUtils.getInstance().sxs_password(sxs_dialog_set_password_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "登录密码有误，请输入6-20位数字和英文字母组成的密码", Toast.LENGTH_SHORT).show();
				sxs_dialog_set_password_edittext.setText("");
				return;

			} else if (!IdentityUtils.getInstance()
					.sxs_password(sxs_dialog_set_new_password_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "登录密码有误，请输入6-20位数字和英文字母组成的密码", Toast.LENGTH_SHORT).show();
				sxs_dialog_set_new_password_edittext.setText("");
				return;
			} else if (sxs_dialog_set_password_edittext.getText().toString()
					.equals(sxs_dialog_set_new_password_edittext.getText().toString())) {
				// 判断是有密码还是无密码
				if ("1".equals(nopassword)) {
					// The phone comes from the recovery view still held in memory, not from a
					// field captured earlier.
					getset_NOpassword(sxs_dialog_nopassdword_phong_edittext.getText().toString(),
							sxs_dialog_set_new_password_edittext.getText().toString());
				} else {
					// Uses phone and verify captured at the register tap; the phone is sent as
					// both user_name and mobile, with user_type "0".
					getset_password("0", phone, phone, verify, sxs_dialog_set_new_password_edittext.getText().toString());
				}
			} else {
				Toast.makeText(Home_Loging_Activity.this, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
				sxs_dialog_set_password_edittext.setText("");
				sxs_dialog_set_new_password_edittext.setText("");
				return;
			}
			break;
		case R.id.sxs_dialog_code_button://注册----获取验证码
			if ("".equals(sxs_dialog_register_phong_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "手机号码不能为空，请重新输入", Toast.LENGTH_SHORT).show();
				return;
			} else if (!IdentityUtils.getInstance()
					.checkPhone(sxs_dialog_register_phong_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "手机号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
				sxs_dialog_register_phong_edittext.setText("");
				return;
			}
			// Same 60-second countdown as recovery; code "1" routes failures and the case 19
			// analytics to registration.
			sxs_dialog_code_button.setCountdownText("s后重新获取").setNormalText("获取验证码").startCountdown(1 * 60 * 1000);
			getriger_code(sxs_dialog_register_phong_edittext.getText().toString(), "1");
			code = "1";
			break;
		case R.id.my_imageview_code://登录----图像验证码
			my_imageview_code.setImageBitmap(CaptchaManager.getInstance().createBitmap());
			break;
		case R.id.my_loging_return_button://登录----返回
			// "sxsmian" and "2" open the main activity without finishing this one; any other value
			// just finishes.
			if (sxsmian.equals("sxsmian")) {
				openActivity(SXSMian.class);
			} else if (sxsmian.equals("2")) {
				openActivity(SXSMian.class);
			} else {
			 finish();
			}
			break;
		case R.id.sxs_dialog_noPassword_textview://登录----跳转到获取无需密码
			// 加载布局
			LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new recovery view replaces any previous one, so earlier input on that screen is
			// lost.
			view_nopassword = inflater1.inflate(R.layout.my_loging_nopassword, null);
			setContentView(view_nopassword);
			findbyid_nopassword();
			oninit_nopassword();
			register = true;
			break;

		case R.id.sxs_dialog_button://登录----登录
			loging();
			break;
		case R.id.sxs_dialog_textview://登录----跳转到注册
			// Clears the recovery marker so the set-password step reached from here submits a
			// registration.
			nopassword = "";
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view_register = inflater.inflate(R.layout.sxsddialog_register, null);
			setContentView(view_register);
			findbyid();
			oninit();
			register = true;
			break;
		case R.id.my_register_return_button://注册----返回
			setContentView(view_loging);
			register = false;
			set_password_bool = false;
			break;
		case R.id.my_imageview_register_code://注册----图像验证码
			my_imageview_register_code.setImageBitmap(CaptchaManager.getInstance().createBitmap());
			break;
		case R.id.my_registser_text://注册----协议
			// The receiving activity must read the title under the key "titie" exactly as spelled
			// here.
			intent = new Intent(Home_Loging_Activity.this, My_Mailbox_Details_Activity.class);
			intent.putExtra("titie", "沙小僧理财用户协议");
			intent.putExtra("content", HttpUtils_Distribution.url_xieyi);
			startActivity(intent);
			break;
		case R.id.sxs_regiter_button://注册----注册
			if ("".equals(sxs_dialog_register_phong_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "手机号码不能为空，请重新输入", Toast.LENGTH_SHORT).show();

				return;

			} else if (!IdentityUtils.getInstance()
					.checkPhone(sxs_dialog_register_phong_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "手机号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
				sxs_dialog_register_phong_edittext.setText("");
				return;

			}
			// The picture captcha is enforced only while its row is visible, which case -1
			// controls after a registration failure.
			if (my_code_register.getVisibility() == View.VISIBLE) {
				// 获取输入框中的验证码
				String phoneCode = sxs_register_code_edittext.getText().toString();
				realCode = CaptchaManager.getInstance().getCode();

				// 忽略大小写校验验证码
				if (!phoneCode.equalsIgnoreCase(realCode)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 重新加载图片
							my_imageview_register_code.setImageBitmap(CaptchaManager.getInstance().createBitmap());
						}

					});
					Toast.makeText(this, "您输入的验证码有误，请重新输入", Toast.LENGTH_SHORT).show();
					return;

				}
			}
			// isChec mirrors the agreement checkbox through the listener set in oninit; phone and
			// verify are captured here for the later set-password request.
			if (isChec == false) {
				phone = sxs_dialog_register_phong_edittext.getText().toString();
				verify = sxs_dialog_code_edittext.getText().toString();
				getriger(phone, verify);
			} else {
				Toast.makeText(Home_Loging_Activity.this, "请同意沙小僧理财协议", Toast.LENGTH_SHORT).show();
			}
			// 友盟注册用户
			Map<String, String> map5 = new HashMap<String, String>();
			map5.put("register", "注册");
			MobclickAgent.onEvent(Home_Loging_Activity.this, "android_register", map5);
			break;
		case R.id.sxs_regiter_textview://注册----跳转到登录
			setContentView(view_loging);
			register = false;
			set_password_bool = false;
			break;
		default:
			break;
		}
	}

	// 登录
	private void getloging(String phong, String password) {
		EncodeRequestParams params = new EncodeRequestParams();
		// The permission request returns without waiting for the user's answer, and the device id
		// is put under "kid" on both branches, so login proceeds either way.
		if (Build.VERSION.SDK_INT >= 23) {
			PermissionGen.with(this).addRequestCode(100)
					.permissions("android.permission.READ_CONTACTS", "android.permission.RECEIVE_SMS",
							"android.permission.WRITE_CONTACTS").request();
			params.put("kid", md5_Imei.getId(this));
		} else {
			params.put("kid", md5_Imei.getId(this));
		}
		params.put("email", phong);
		params.put("userpwd", password);
		// The number 17 is also the handler case that treats the reply as a successful login.
		final int[] flag = { 17 };
		if (progressBar == null || !progressBar.isShowing()) {
			progressBar = new SXSProgressBar(this, handler, params, 17, flag);
			progressBar.show();
		}

	}

	// 注册获取验证码
	private void getriger_code(String phong, String reg) {
		EncodeRequestParams params = new EncodeRequestParams();
		params.put("user_mobile", phong);
		params.put("reg", reg);
		final int[] flag = { 19 };
		if (progressBar1 == null || !progressBar1.isShowing()) {
			progressBar1 = new SXSProgressBar(this, handler, params, 19, flag);
			progressBar1.show();
		}

	}

	// 注册获取注册信息
	private void getriger(String user_mobile, String verify) {
		EncodeRequestParams params = new EncodeRequestParams();
		params.put("user_mobile", user_mobile);
		params.put("verify", verify);
		final int[] flag = { 20 };
		if (progressBar2 == null || !progressBar2.isShowing()) {
			progressBar2 = new SXSProgressBar(this, handler, params, 20, flag);
			progressBar2.show();
		}
	}

	// 注册提交设置密码
	private void getset_password(String user_type, String user_name, String mobile, String verify, String user_pwd) {
		EncodeRequestParams params = new EncodeRequestParams();
		// Every value is trimmed before sending, so leading or trailing spaces in the password are
		// dropped.
		params.put("user_type", user_type.trim());
		params.put("user_name", user_name.trim());
		params.put("mobile", mobile.trim());
		params.put("verify", verify.trim());
		params.put("user_pwd", user_pwd.trim());
		params.put("source", "ANDROID");
		switch (channel) {
		case 1:
			params.put("channle", "AJJJBF");
			break;
		case 2:
			params.put("channle", "AJJJBG");
			break;
		case 3:
			params.put("channle", "AJJJBH");
			break;
		case 4:
			params.put("channle", "AJJJBI");
			break;
		case 5:
			params.put("channle", "AJJJCJ");
			break;
		case 6:
			params.put("channle", "AJJJCA");
			break;
		case 7:
			params.put("channle", "AJJJCB");
			break;
		case 8:
			params.put("channle", "AJJJCC");
			break;
		case 9:
			params.put("channle", "AJJJCD");
			break;
		case 10:
			params.put("channle", "AJJJCE");
			break;
		case 11:
			params.put("channle", "AJJJCF");
			break;
		case 12:
			params.put("channle", "AJJJCG");
			break;
		case 13:
			params.put("channle", "AJJJCH");
			break;
		case 14:
			params.put("channle", "AJJJCI");
			break;
		case 15:
			params.put("channle", "AJJJDJ");
			break;
		case 16:
			params.put("channle", "AJJJDA");
			break;
		case 17:
			params.put("channle", "AJJJDB");
			break;
		case 18:
			params.put("channle", "JJJDC");
			break;
		case 19:
			params.put("channle", "AJJJDH");
			break;

		default:
			break;
		}
		final int[] flag = { 21 };
		if (progressBar3 == null || !progressBar3.isShowing()) {
			progressBar3 = new SXSProgressBar(this, handler, params, 21, flag);
			progressBar3.show();
		}

	}

	// 找回密码后设置新密码
	private void getset_NOpassword(String phone, String newpwd) {
		EncodeRequestParams params = new EncodeRequestParams();
		params.put("phone", phone);
		params.put("newpwd", newpwd);
		final int[] flag = { 22 };
		if (progressBar4 == null || !progressBar4.isShowing()) {
			progressBar4 = new SXSProgressBar(this, handler, params, 22, flag);
			progressBar4.show();
		}
	}

	// 用户需要信息存储
	private void user_parameter(Base_User_Parameter base_user_Parameter) {
		if (base_user_Parameter.getIdcard_true().equals("0")) {
			PrefsUtils.put(this, "renzheng", "");
		} else {
			PrefsUtils.put(this, "renzheng", "绑定成功");
		}
		PrefsUtils.put(this, "name", base_user_Parameter.getReal_name());
		PrefsUtils.put(this, "name_ID", base_user_Parameter.getIdcard());
		PrefsUtils.put(this, "Phone", base_user_Parameter.getMoblie().toString());
		PrefsUtils.put(this, "bankcardnum", base_user_Parameter.getBankcardnum().toString());// 银行卡绑定数量
		PrefsUtils.put(this, "idcard_true", base_user_Parameter.getIdcard_true().toString());// 实名认证
		if ("0".equals(base_user_Parameter.getHaspaypwd())) {
			PrefsUtils.put(this, "id_key_pay_password", "");// 支付密码
		} else {
			PrefsUtils.put(this, "id_key_pay_password", "OK");// 支付密码
		}

	}

	// 请求用户详细信息
	private void getuser_parameter() {
		// Sends no fields of its own; the result, which may refuse login, arrives in case 38.
		EncodeRequestParams params = new EncodeRequestParams();
		final int[] flag = { 38 };
		if (progressBar5 == null || !progressBar5.isShowing()) {
			progressBar5 = new SXSProgressBar(this, handler, params, 38, flag);
			progressBar5.show();
		}
	}

	// 登陆处理
	private void loging() {

		// Set before validation, so even a login that fails local checks makes later server
		// failures take the login branch of case -1.
		code = "3";
		if ("".equals(sxs_dialog_loging_phong_edittext.getText().toString())) {
			Toast.makeText(Home_Loging_Activity.this, "手机号码不能为空，请重新输入", Toast.LENGTH_SHORT).show();
			sxs_dialog_loging_phong_edittext.setText("");
		} else if ("".equals(sxs_dialog_password_edittext.getText().toString())) {
			Toast.makeText(Home_Loging_Activity.this, "密码不能为空,请填写密码", Toast.LENGTH_SHORT).show();
		} else {
			if (!IdentityUtils.getInstance().checkPhone(sxs_dialog_loging_phong_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "手机号码格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
				sxs_dialog_loging_phong_edittext.setText("");
				return;
			}
			if (!IdentityUtils.getInstance().sxs_password(sxs_dialog_password_edittext.getText().toString())) {
				Toast.makeText(Home_Loging_Activity.this, "登录密码有误，请输入6-20位数字和英文字母组成的密码", Toast.LENGTH_SHORT).show();
				sxs_dialog_password_edittext.setText("");
				return;

			}

			// Same case-insensitive captcha check as registration, active only after a failed
			// login has shown the row.
			if (my_code.getVisibility() == View.VISIBLE) {
				// 获取输入框中的验证码
				String phoneCode = sxs_dialog_verification_code_edittext.getText().toString();
				realCode = CaptchaManager.getInstance().getCode();

				// 忽略大小写校验验证码
				if (!phoneCode.equalsIgnoreCase(realCode)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 重新加载图片
							my_imageview_code.setImageBitmap(CaptchaManager.getInstance().createBitmap());
						}

					});
					Toast.makeText(this, "您输入的验证码有误，请重新输入", Toast.LENGTH_SHORT).show();
					return;

				}
			}

			getloging(sxs_dialog_loging_phong_edittext.getText().toString(),
					sxs_dialog_password_edittext.getText().toString());
		}
	}

	// 注册
	private void findbyid() {
		// Rebinds all registration fields to the freshly inflated view_register; must run before
		// oninit, which registers listeners on them.
		sxs_dialog_register_phong_edittext = (SXS_LineEditText) view_register
				.findViewById(R.id.sxs_dialog_register_phong_edittext);
		sxs_dialog_code_edittext = (SXS_LineEditText) view_register.findViewById(R.id.sxs_dialog_code_edittext);
		sxs_dialog_code_button = (MyCodeButton) view_register.findViewById(R.id.sxs_dialog_code_button);
		sxs_regiter_button = (Button) view_register.findViewById(R.id.sxs_regiter_button);
		sxs_regiter_textview = (TextView) view_register.findViewById(R.id.sxs_regiter_textview);
		my_register_return_button = (Button) view_register.findViewById(R.id.my_register_return_button);
		my_registser_select_all = (CheckBox) view_register.findViewById(R.id.my_registser_select_all);
		my_registser_text = (TextView) view_register.findViewById(R.id.my_registser_text);
		// 图形验证码
		my_code_register = (RelativeLayout) view_register.findViewById(R.id.my_code_register);
		sxs_register_code_edittext = (SXS_LineEditText) view_register.findViewById(R.id.sxs_register_code_edittext);
		my_imageview_register_code = (ImageView) view_register.findViewById(R.id.my_imageview_register_code);
	}

	private CheckBox my_registser_select_all;// 同意协议
	/**
	 * Changed only by the checkbox listener in oninit; it keeps its last value when the register
	 * view is re-inflated, while the new checkbox starts in its layout's default state.
	 */
	private boolean isChec = false;// 注册协议

	// 注册
	private void oninit() {
		// 初始化图形验证码显示
		my_imageview_register_code.setImageBitmap(CaptchaManager.getInstance().createBitmap());
		my_imageview_register_code.setOnClickListener(this);
		sxs_dialog_code_button.setOnClickListener(this);
		sxs_regiter_button.setOnClickListener(this);
		sxs_regiter_textview.setOnClickListener(this);
		my_register_return_button.setOnClickListener(this);
		my_registser_text.setOnClickListener(this);
		// Keeps isChec equal to the box state after every toggle.
		my_registser_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isChec = true;
				} else {
					isChec = false;
				}
			}
		});
		my_registser_select_all.setClickable(true);
	}

	// 找回密码
	private void findbyid_nopassword() {
		sxs_dialog_nopassdword_phong_edittext = (EditText) view_nopassword
				.findViewById(R.id.sxs_dialog_nopassdword_phong_edittext);
		sxs_dialog_code_nopassword_edittext = (EditText) view_nopassword
				.findViewById(R.id.sxs_dialog_code_nopassword_edittext);
		sxs_dialog_noPassword_button = (MyCodeButton) view_nopassword.findViewById(R.id.sxs_dialog_noPassword_button);
		sxs_noPassword_button = (Button) view_nopassword.findViewById(R.id.sxs_noPassword_button);
		sxs_my_setting_linear = (LinearLayout) view_nopassword.findViewById(R.id.sxs_my_setting_linear);
		// The shared header row is made visible and titled for recovery, and its return button
		// goes back to the reused login view.
		sxs_my_setting_linear.setVisibility(View.VISIBLE);
		my_return_nopassword_button = (Button) view_nopassword.findViewById(R.id.my_return_button);
		((TextView) view_nopassword.findViewById(R.id.my_tab_textview)).setText("找回密码");
		my_return_nopassword_button.setVisibility(View.VISIBLE);
		my_return_nopassword_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setContentView(view_loging);
				register = false;
			}
		});
	}

	// 找回密码
	private void oninit_nopassword() {
		sxs_dialog_noPassword_button.setOnClickListener(this);
		sxs_noPassword_button.setOnClickListener(this);

	}

	// 重置密码
	private void findbyid_password() {
		// Binds the set-password widgets to the view inflated in case 20; must run before
		// oninit_password.
		sxs_dialog_set_password_edittext = (SXS_LineEditText) view_set_password
				.findViewById(R.id.sxs_dialog_set_password_edittext);
		sxs_dialog_set_new_password_edittext = (SXS_LineEditText) view_set_password
				.findViewById(R.id.sxs_dialog_set_new_password_edittext);
		sxs_password_button = (Button) view_set_password.findViewById(R.id.sxs_password_button);
		my_return_button = (Button) view_set_password.findViewById(R.id.my_return_button);
		my_tab_textview = (TextView) view_set_password.findViewById(R.id.my_tab_textview);

	}

	// 重置密码
	private void oninit_password() {
		my_return_button.setVisibility(View.VISIBLE);
		my_tab_textview.setText("设置密码");
		sxs_password_button.setOnClickListener(this);
		// Going back re-inflates the screen that led here, chosen by nopassword, and sets the flag
		// onKeyDown uses for the next back press; earlier input on that screen is not restored.
		my_return_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(nopassword)) {

					// 加载布局
					LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view_nopassword = inflater1.inflate(R.layout.my_loging_nopassword, null);
					setContentView(view_nopassword);
					findbyid_nopassword();
					oninit_nopassword();
					set_nopassword_bool = true;
				} else {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view_register = inflater.inflate(R.layout.sxsddialog_register, null);
					setContentView(view_register);
					findbyid();
					oninit();
					set_password_bool = true;
				}
			}
		});

	}

	// Loging 监听物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checked in priority order: register first, then set_password_bool, then
		// set_nopassword_bool; with none set the main activity opens and this one finishes.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键
			if (register) {
				setContentView(view_loging);
				register = false;
			} else if (set_password_bool) {
				setContentView(view_register);
			} else if (set_nopassword_bool) {
				setContentView(view_loging);
				set_nopassword_bool = false;
			} else {
				openActivity(SXSMian.class);
				finish();
			}
			break;
		// Returning true for Home consumes the event here; every other key goes to the superclass.
		case KeyEvent.KEYCODE_HOME:// Home键
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired manually in onResume and onPause because onCreate turns
		// off automatic activity duration tracking.
		MobclickAgent.onPageStart("Home_Loging_Activity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Home_Loging_Activity");
		MobclickAgent.onPause(this);          //统计时长
	}
}
