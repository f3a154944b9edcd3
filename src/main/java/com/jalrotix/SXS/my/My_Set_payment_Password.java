/*
 * Runs a multi-step payment-password screen: one of four panels (set, verify old, enter new,
 * confirm new) is visible at a time, chosen by the title passed in the intent. Setting a first
 * password is encrypted and posted directly in gatData, and getresult reads the JSON reply.
 * Verifying, changing and resetting each hand their parameters to an SXSProgressBar together with
 * the handler and a message code (0x47, 0x48, 0x54), and the handler's cases use the same codes.
 * newpwd, confirmpwd and forgetFlag carry input between clicks. return_string is passed from
 * onActivityResult to onResume, which decides between change and reset mode.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.SecurityPasswordEditText;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * In every visibility switch in this class, exactly one of the four panels is set VISIBLE and the
 * other three GONE.
 */
public class My_Set_payment_Password extends BaseActivity implements View.OnClickListener {
	private Button my_return_button, my_set_payment_password_button, my_return_new_button, my_set_payment_password_new_button;
	private Button my_set_payment_password_confirm_button, my_return_new_confirm_button, my_set_payment_password_new_confirm_button;
	private Button my_return_confirm_button;
	private SecurityPasswordEditText pass;
	private LinearLayout set_password_linear;
	private LinearLayout set_password_new_linear;
	/**
	 * Each bar is tied to one request: progressBar to the old-password check (0x47), progressBar1
	 * to the change (0x48), progressBar2 to the reset (0x54).
	 */
	private SXSProgressBar progressBar, progressBar1, progressBar2;
	private TextView set_password_no_text, my_tab_textview, set_password_text, my_tab_new_textview, my_tab_confirm_textview, my_tab_new_confirm_textview;
	//声明输入框密码
	private SecurityPasswordEditText password_new_edittext, password_confirm_edittext, password_new_confirm_edittext;
	//密码线性布局，确认密码线性布局，还有旧市缓冲密码线性布局密码
	private LinearLayout set_password_confirm_linear, set_password_new_confirm_linear;
	//在启动时接意图对象
	private Intent intent = null;
	//拿到新市的密码及当前代码中所用到字符串
	private String newpwd = "", pwd = "", return_string = "", forgetFlag = "";
	//密码字符串
	private String pwd_text = "", confirmpwd = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The set_password_text extra is required, because initView calls equals on pwd_text.
		// findViewById must run before initView, since initView uses the fields it fills.
		super.onCreate(savedInstanceState);
		//调用布局文件
		setContentView(R.layout.my_set_payment_password);
		//获取启动时传入的意图对象
		pwd_text = getIntent().getExtras().getString("set_password_text");
		//键盘的显示与隐藏
		KeyboardUtils.getInstance().showKeyboard(pass, this);
		//初始化组建
		findViewById();
		//把初始化的组建添加事件
		initView();

	}

	//new Handler对象
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The codes here match the flag each getriger_* method gives its SXSProgressBar; 0x00
			// and -1 have no request of their own.
			switch (msg.what) {
				// Reply to the old-password check. In set mode the screen closes; otherwise it
				// moves on to the first entry of the new password.
				case 0x47:
					//进度条退出
					progressBar.dismiss();
					//点击页面的判断
					if ("1".equals(isSetTab)) {
						finish();
					} else {
						set_password_confirm_linear.setVisibility(View.VISIBLE);
						set_password_new_linear.setVisibility(View.GONE);
						set_password_linear.setVisibility(View.GONE);
						set_password_new_confirm_linear.setVisibility(View.GONE);
					}
					break;
				// Reply to the change request. Like the success branches of getresult, it returns
				// result code 0x07 with the edit title and stores OK under id_key_pay_password
				// before closing.
				case 0x48:
					//第二次进入进度条退出
					progressBar1.dismiss();
					intent = new Intent();
					intent.putExtra("set_password_text", "修改支付密码");
					setResult(0x07, intent);
					PrefsUtils.put(My_Set_payment_Password.this,"id_key_pay_password", "OK");
					KeyboardUtils.getInstance().hideKeyboard(pass, My_Set_payment_Password.this);
					finish();
					break;
				// Reply to the reset request. It is the same as 0x48, plus a toast of the message
				// text.
				case 0x54:
					//第三次进度条退出
					progressBar2.dismiss();
					intent = new Intent();
					intent.putExtra("set_password_text", "修改支付密码");
					setResult(0x07, intent);
					PrefsUtils.put(My_Set_payment_Password.this,"id_key_pay_password", "OK");
					Toast.makeText(My_Set_payment_Password.this, msg.obj + "", Toast.LENGTH_SHORT).show();
					KeyboardUtils.getInstance().hideKeyboard(pass, My_Set_payment_Password.this);
					finish();
					break;

				// The bars are created only when a request is made, so each one is null-checked
				// and dismissed only while it is showing.
				case 0x00:
					if (progressBar != null && progressBar.isShowing()) {
						progressBar.dismiss();
					}

					if (progressBar1 != null && progressBar1.isShowing()) {
						progressBar1.dismiss();
					}
					if (progressBar2 != null && progressBar2.isShowing()) {
						progressBar2.dismiss();
					}
					break;
				case -1:
					// Only this exact error text clears the old-password field so it can be
					// retyped. Any other text is just shown.
					if ("支付密码错误".equals(msg.obj.toString())) {
						password_new_edittext.getEditNumber_Clean();
						Toast.makeText(My_Set_payment_Password.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(My_Set_payment_Password.this, msg.obj + "", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	};
	//是否为设置支付密码页面
	private String isSetTab = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The forgot link clears set_payment_password and opens the forgot screen with request
			// 0x1212, which onActivityResult matches.
			case R.id.set_password_no_text:
				intent = new Intent(this, My_Setting_NoPassword.class);
				PrefsUtils.put(My_Set_payment_Password.this,"set_payment_password", "");
				startActivityForResult(intent, 0x1212);
				break;
			//返回键被点击
			case R.id.my_return_button:
				KeyboardUtils.getInstance().hideKeyboard(set_password_linear, this);
				finish();
				break;
			//我再次返回键被点击的事件
			case R.id.my_return_new_button:
				KeyboardUtils.getInstance().hideKeyboard(set_password_new_linear, this);
				finish();
				break;
			//当被新市缓冲设置被点击时
			case R.id.my_set_payment_password_button:
				KeyboardUtils.getInstance().showKeyboard(pass, this);
				pwd = pass.getInputnumber();
				// The field must hold exactly six characters: "12345" only shows the toast, while
				// "123456" is sent.
				if (pwd != null && 6 == pwd.length()) {
					result = gatData(pwd);
					getresult(result);
				} else {
					Toast.makeText(this, "请输入六位支付密码", Toast.LENGTH_SHORT).show();
				}
				break;
			//验证原支付密码
			case R.id.my_set_payment_password_new_button:
				KeyboardUtils.getInstance().showKeyboard(password_new_edittext, this);
				newpwd = password_new_edittext.getInputnumber();
				//6位密钥不为空和不为NULL时
				if (newpwd != null && newpwd.length() == 6) {
					getriger_code(newpwd);
				} else {
					Toast.makeText(this, "请输入六位支付密码", Toast.LENGTH_SHORT).show();
				}
				break;
			//开启设置密码
			case R.id.my_set_payment_password_confirm_button:
				KeyboardUtils.getInstance().showKeyboard(password_confirm_edittext, this);
				confirmpwd = password_confirm_edittext.getInputnumber();
				//6位密钥不为空和不为NULL时

				if (confirmpwd != null && confirmpwd.length() == 6) {
					set_password_linear.setVisibility(View.GONE);
					set_password_new_linear.setVisibility(View.GONE);
					set_password_confirm_linear.setVisibility(View.GONE);
					set_password_new_confirm_linear.setVisibility(View.VISIBLE);
					password_new_confirm_edittext.requestFocus();
					password_new_confirm_edittext.getEditNumber_Clean();
					KeyboardUtils.getInstance().showKeyboard(password_new_confirm_edittext, this);

				} else {
					Toast.makeText(this, "请输入六位支付密码", Toast.LENGTH_SHORT).show();
				}
				break;
			//点击设置密码的系那
			case R.id.my_return_confirm_button:
				KeyboardUtils.getInstance().hideKeyboard(set_password_confirm_linear, this);
				finish();
				break;
			//再次进成点击返回时
			case R.id.my_return_new_confirm_button:
				set_password_linear.setVisibility(View.GONE);
				set_password_new_linear.setVisibility(View.GONE);
				set_password_confirm_linear.setVisibility(View.VISIBLE);
				set_password_new_confirm_linear.setVisibility(View.GONE);
				password_confirm_edittext.requestFocus();
				break;
			case  R.id.my_set_payment_password_new_confirm_button:
				// The second entry must be six characters and equal confirmpwd. For example,
				// 123456 then 123456 sends a request, while 123456 then 654321 returns to the
				// first entry and clears it.
				String new_confirmpwd = password_new_confirm_edittext.getInputnumber();
				if (new_confirmpwd != null && new_confirmpwd.length() == 6) {
					if (new_confirmpwd.equals(confirmpwd)) {
						// forgetFlag is "1" only after onResume entered reset mode. The reset
						// sends no old password; otherwise newpwd from the verify step goes with
						// the new one.
						if("1".equals(forgetFlag)){
							getriger_password(new_confirmpwd);
						}else{
							getriger_code(newpwd, new_confirmpwd);
						}					
					} else {
						// On a mismatch, both entries must be typed again. The second field is
						// cleared again the next time its panel opens.
						set_password_linear.setVisibility(View.GONE);
						set_password_new_linear.setVisibility(View.GONE);
						set_password_confirm_linear.setVisibility(View.VISIBLE);
						set_password_new_confirm_linear.setVisibility(View.GONE);
						password_confirm_edittext.getEditNumber_Clean();
						Toast.makeText(this, "新密码和确认密码不一致,请重新输入或者选择退出", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请输入六位支付密码", Toast.LENGTH_SHORT).show();
				}



				break;
			default:
				break;
		}
	}

	//启动意图对象
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// return_string changes only when the forgot-password screen closes: "1" when it answers
		// with result 0x1212, else "0" (verified there). onResume, which comes after, reads it
		// once.
		if (requestCode == 0x1212) {
			// Setting "0" before checking the result code means a cancel or any other answer from
			// the forgot screen also leads to reset mode.
			return_string = "0";
			if (resultCode == 0x1212) {
				//获得Bumdle的传过来的值赋给字符串
				return_string = data.getExtras().getString("return");
			}
		}
	}

	//详情的结果集
	private String result = "";

	//解析json数据的方法
	private void getresult(String result) {
		//网络请求失败时没有可解析的数据
		if (result == null) {
			return;
		}
		try {
			JSONObject object = new JSONObject(result);
			// Example: {"Key":"OK","MSG":"..."} shows MSG, returns result 0x07 and finishes;
			// {"Key":"NO","MSG":"..."} without that phrase only shows MSG.
			if (result != null && "OK".equals(object.getString("Key"))) {
				Toast.makeText(My_Set_payment_Password.this, object.getString("MSG").toString(), Toast.LENGTH_SHORT).show();
				intent = new Intent();
				intent.putExtra("set_password_text", "修改支付密码");
				setResult(0x07, intent);
				PrefsUtils.put(My_Set_payment_Password.this, "id_key_pay_password", "OK");
				KeyboardUtils.getInstance().hideKeyboard(pass, My_Set_payment_Password.this);
				finish();
			} else if (result != null && object.getString("MSG").contains("请您输入完成校验")) {
				Toast.makeText(My_Set_payment_Password.this, object.getString("MSG").toString(), Toast.LENGTH_SHORT).show();
				KeyboardUtils.getInstance().hideKeyboard(pass, My_Set_payment_Password.this);
				PrefsUtils.put(My_Set_payment_Password.this,"id_key_pay_password", "OK");
				intent = new Intent();
				intent.putExtra("set_password_text", "修改支付密码");
				setResult(0x07, intent);
				finish();
			} else {
				Toast.makeText(My_Set_payment_Password.this, object.getString("MSG").toString(), Toast.LENGTH_SHORT).show();
				KeyboardUtils.getInstance().showKeyboard(pass, My_Set_payment_Password.this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a return from the forgot screen switches panels: "0" to reset mode, "1" back to the
		// old-password check. Any other resume keeps the screen as it was. forgetFlag is never
		// set back.
		if ("0".equals(return_string)) {
			forgetFlag = "1";
			set_password_linear.setVisibility(View.GONE);
			set_password_new_linear.setVisibility(View.GONE);
			set_password_confirm_linear.setVisibility(View.VISIBLE);
			set_password_new_confirm_linear.setVisibility(View.GONE);
			KeyboardUtils.getInstance().showKeyboard(password_confirm_edittext, this);
		} else if ("1".equals(return_string)) {
			set_password_linear.setVisibility(View.GONE);
			set_password_new_linear.setVisibility(View.VISIBLE);
			set_password_confirm_linear.setVisibility(View.GONE);
			set_password_new_confirm_linear.setVisibility(View.GONE);
		}
		return_string = "";
	}

	//点击按钮时传参
	private void getriger_code(String oldpwd) {

		// user_id comes from the id_key preference; it is an empty string if that preference is
		// unset.
		EncodeRequestParams params = new EncodeRequestParams();
		params.put("user_id", PrefsUtils.get(My_Set_payment_Password.this, "id_key", "").toString());
		params.put("oldpwd", oldpwd);
		int[] flag = {0x47};
		//进度条注册
		if (progressBar == null || !progressBar.isShowing()) {
			progressBar = new SXSProgressBar(My_Set_payment_Password.this, handler, params, 0x47, flag);
			progressBar.show();
		}
	}

	//点击设置请求的数据
	private void getriger_code(String oldpwd, String newpwd) {
		// The change request carries both the verified old password and the confirmed new one; the
		// reply arrives as 0x48.
		EncodeRequestParams params = new EncodeRequestParams();
		params.put("user_id", PrefsUtils.get(My_Set_payment_Password.this, "id_key", "").toString());
		params.put("oldpwd", oldpwd);
		params.put("newpwd", newpwd);
		int[] flag = {0x48};
		//进度条注册
		if (progressBar1 == null || !progressBar1.isShowing()) {
			progressBar1 = new SXSProgressBar(My_Set_payment_Password.this, handler, params, 0x48, flag);
			progressBar1.show();
		}
	}
	//重置支付密码
	private void getriger_password(String newpwd) {
		// A reset sends the registered phone instead of the old password; the reply arrives as
		// 0x54.
		EncodeRequestParams params = new EncodeRequestParams();
		String phone = PrefsUtils.get(My_Set_payment_Password.this, "Phone_registr", "").toString();
		params.put("user_id", PrefsUtils.get(My_Set_payment_Password.this, "id_key", "").toString());
		params.put("newpwd", newpwd);
		params.put("phone", phone);
		int[] flag = {0x54};
		//进度条注册
		if (progressBar2 == null || !progressBar2.isShowing()) {
			progressBar2 = new SXSProgressBar(My_Set_payment_Password.this, handler, params, 0x54, flag);
			progressBar2.show();
		}
	}

	//jiami
	private String gatData(String pwd) {
		// Builds a query string, for example user_id=42&phone=555&paypwd=123456, and encrypts it
		// with HexCipher, using the qianba preference as the key. The result is posted as the
		// single field data to the set-password URL with the Mid preference appended. The response
		// body is returned, or null if the post throws.
		String data = null;
		String jiamires;
		Map<String, String> map = new HashMap<String, String>();
		//获取key_id和Phone_registr
		String user_id = PrefsUtils.get(My_Set_payment_Password.this, "id_key", "") + "";
		String phone = PrefsUtils.get(My_Set_payment_Password.this, "Phone_registr", "").toString();
		//加密
		jiamires =HexCipher.getInstance().encrypt("user_id=" + user_id + "&phone="+phone+"&paypwd=" + pwd, PrefsUtils.get(My_Set_payment_Password.this, "qianba", "")+"");
		//把加密的数据添加到数据Map里
		map.put("data", jiamires);
		try {
			//网络请求的数据返回来的response
			data = Http.postRequest(HttpUtils_Distribution.url_set_urse_password + PrefsUtils.get(My_Set_payment_Password.this, "Mid", ""), map);
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	@Override//获取布局文件中的组建
	protected void findViewById() {
		my_return_button = (Button) findViewById(R.id.my_return_button);
		my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
		set_password_linear = (LinearLayout) findViewById(R.id.set_password_linear);
		my_set_payment_password_button = (Button) findViewById(R.id.my_set_payment_password_button);
		pass = (SecurityPasswordEditText) findViewById(R.id.password);
		set_password_text = (TextView) findViewById(R.id.set_password);
		set_password_no_text = (TextView) findViewById(R.id.set_password_no_text);
		//验证原密码的事件组建
		my_set_payment_password_new_button = (Button) findViewById(R.id.my_set_payment_password_new_button);
		password_new_edittext = (SecurityPasswordEditText) findViewById(R.id.password_new_edittext);
		set_password_new_linear = (LinearLayout) findViewById(R.id.set_password_new_linear);
		my_return_new_button = (Button) findViewById(R.id.my_return_new_button);
		my_tab_new_textview = (TextView) findViewById(R.id.my_tab_new_textview);
		//设置密码支付时的
		my_set_payment_password_confirm_button = (Button) findViewById(R.id.my_set_payment_password_confirm_button);
		password_confirm_edittext = (SecurityPasswordEditText) findViewById(R.id.password_confirm_edittext);
		set_password_confirm_linear = (LinearLayout) findViewById(R.id.set_password_confirm_linear);
		my_return_confirm_button = (Button) findViewById(R.id.my_return_confirm_button);
		my_tab_confirm_textview = (TextView) findViewById(R.id.my_tab_confirm_textview);
		//确定支付时的
		my_set_payment_password_new_confirm_button = (Button) findViewById(R.id.my_set_payment_password_new_confirm_button);
		password_new_confirm_edittext = (SecurityPasswordEditText) findViewById(R.id.password_new_confirm_edittext);
		set_password_new_confirm_linear = (LinearLayout) findViewById(R.id.set_password_new_confirm_linear);
		my_return_new_confirm_button = (Button) findViewById(R.id.my_return_new_confirm_button);
		my_tab_new_confirm_textview = (TextView) findViewById(R.id.my_tab_new_confirm_textview);

	}

	@Override//初始化组建
	protected void initView() {
		//第一次进入的布局
		if (pwd_text.equals("设置支付密码")) {
			isSetTab = "1";
			my_return_button.setOnClickListener(this);
			my_tab_textview.setText(pwd_text);
			set_password_linear.setVisibility(View.VISIBLE);
			set_password_new_linear.setVisibility(View.GONE);
			set_password_confirm_linear.setVisibility(View.GONE);
			set_password_new_confirm_linear.setVisibility(View.GONE);
		} else {
			my_return_button.setOnClickListener(this);
			set_password_linear.setVisibility(View.GONE);
			set_password_new_linear.setVisibility(View.VISIBLE);
			set_password_confirm_linear.setVisibility(View.GONE);
			set_password_new_confirm_linear.setVisibility(View.GONE);

		}
		//给标题的文本赋值
		my_tab_textview.setText(pwd_text);
		//给标题的文本赋值
		my_tab_new_textview.setText(pwd_text);
		//给标题的文本赋值
		my_tab_confirm_textview.setText(pwd_text);
		//给标题的文本赋值
		my_tab_new_confirm_textview.setText(pwd_text);
		//给设置按钮添加监听事件
		my_set_payment_password_button.setOnClickListener(this);
		//给忘记密码添加监听
		set_password_no_text.setOnClickListener(this);
		//给验证原密码添加监听
		my_set_payment_password_new_button.setOnClickListener(this);
		//给我的并铜馨设置添加监听粗发事件
		my_set_payment_password_confirm_button.setOnClickListener(this);
		//给返回按钮添加事件
		my_return_new_button.setOnClickListener(this);
		my_return_confirm_button.setOnClickListener(this);
		my_return_new_confirm_button.setOnClickListener(this);
		my_set_payment_password_new_confirm_button.setOnClickListener(this);
	}
}
