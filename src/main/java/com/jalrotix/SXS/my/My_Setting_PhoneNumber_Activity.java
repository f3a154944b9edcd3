/*
 * Runs a three-step flow for changing the account's bound mobile number: confirm the login
 * password, verify a code sent to the current number, then submit a new number with its own code.
 * The password request, both code sends and the final change each go through an SXSProgressBar
 * that is given the shared handler and a request code (69, 19 and 70). The handler's cases for
 * those codes dismiss the matching dialog and then switch panels or show the reply text. The
 * my_tessting field records how far the user got, so the 69 case knows which panel to reveal. The
 * code check instead calls Http.postRequest directly, reads the result inline and switches panels
 * itself.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.Base.Home_Loging_Activity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.MyCodeButton;
import com.jalrotix.SXS.view.CaptchaManager;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.jalrotix_android_libs_Utils.IdentityUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class My_Setting_PhoneNumber_Activity extends BaseActivity implements View.OnClickListener{

	private Button my_return_button,my_setting_phonenumber_button,my_setting_phonenumber_code_button;
	private TextView my_tab_textview,my_setting_phonenumber_text,my_setting_text;
	private EditText my_setting_phonenumber_loging,my_setting_phonenumber_code;
	private LinearLayout my_setting_phone_linear,my_setting_phone_linear1,my_setting_phone_linear2;
	private String my_setting_texxt;
	private EditText my_setting_new_phonenumber_code,my_setting_phonenumber_code2;
	private Button my_setting_phonenumber_code_button2;
	/**
	 * Step marker read by handler case 69: 0 at start, 1 once the password step is submitted, 2
	 * once the code-check button is tapped. Any other value makes case 69 only dismiss the dialog.
	 */
	private int my_tessting = 0;
	private MyCodeButton sxs_dialog_code_button,sxs_dialog_code_button2;
	private boolean b = false;
	private boolean c = false;
	/**
	 * Filled from CaptchaManager in initView together with the captcha image.
	 */
	private String realCode = "";
	private EditText sxs_dialog_verification_code_edittext;
	private RelativeLayout my_code;
	private ImageView my_imageview_code;
	
	private SXSProgressBar progressBar;
	private SXSProgressBar progressBar1;
	private SXSProgressBar progressBar2;
	
	/**
	 * Each dialog is paired with one request code and one case below: progressBar with 69,
	 * progressBar1 with 19, progressBar2 with 70. Every case runs on the thread that created this
	 * Handler, so the view changes here need no extra posting.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Dismisses whichever of the three dialogs is still showing. The null checks cover
			// dialogs that were never created.
			case 0:
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				if(progressBar1 != null && progressBar1.isShowing()){
					progressBar1.dismiss();
				}
				if(progressBar2 != null && progressBar2.isShowing()){
					progressBar2.dismiss();
				}
				break;
			case 69:
				// 手机号码
				progressBar.dismiss();
				// With value 1 (password step), the first panel is swapped for the code-entry
				// panel, and the stored current number is shown there. With value 2, both earlier
				// panels are hidden and the new-number panel appears.
				if (my_tessting == 1) {
					my_setting_phone_linear.setVisibility(View.GONE);
					my_setting_phone_linear1.setVisibility(View.VISIBLE);
					my_tab_textview.setText("更改绑定手机号");
					my_setting_text.setText("您当前绑定的手机号为:"+my_setting_texxt);
					return;
				}else if(my_tessting == 2){
					my_setting_phone_linear.setVisibility(View.GONE);
					my_setting_phone_linear1.setVisibility(View.GONE);
					my_setting_phone_linear2.setVisibility(View.VISIBLE);
					my_tab_textview.setText("更改绑定手机号");
					
					return;
				}
				break;
			case 19:
				// 手机号码（发送验证码）
				progressBar1.dismiss();
				// A Toast duration of 0 is Toast.LENGTH_SHORT, and 1 is Toast.LENGTH_LONG.
				Toast.makeText(My_Setting_PhoneNumber_Activity.this, msg.obj+"", 0).show();
				break;
				case 70:
					//设置手机号码
					progressBar2.dismiss();
					Toast.makeText(My_Setting_PhoneNumber_Activity.this, msg.obj+"",Toast.LENGTH_SHORT).show();
					// The reply object is compared to the literal "OK". On success, the stored
					// "id_key" is removed before finish(), so the next screen starts without a
					// user id.
					if (msg.obj.equals("OK")) {
					    Intent intent = new Intent(My_Setting_PhoneNumber_Activity.this,Home_Loging_Activity.class);
					    intent.putExtra("sxsmian", "sxsmian");
					    startActivity(intent);
						PrefsUtils.remove(My_Setting_PhoneNumber_Activity.this,"id_key");
						finish();
					} else {
						Toast.makeText(My_Setting_PhoneNumber_Activity.this, msg.obj+"",1).show();
					}
					break;
				case -1:
					// The reply text is matched by substring. One match resets the second code
					// button's label and empties the new-number field so the user starts that step
					// again. The other match only sets the flag b.
					if (msg.obj.toString().contains("设置失败")) {
						sxs_dialog_code_button2.setNormalText("获取验证码");
						my_setting_new_phonenumber_code.setText("");
					} else if(msg.obj.toString().contains("验证码错误")) {
						b = true;
					}
					 Toast.makeText(My_Setting_PhoneNumber_Activity.this, msg.obj+"", 0).show();
					
					break;
			default:
				break;
		}
		};
	};
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById must run before initView, because initView attaches listeners to the fields
		// that it binds.
		setContentView(R.layout.my_setting_phonenumber_activity);
		findViewById();
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			finish();
			break;
		case R.id.my_setting_phonenumber_button:
			// 先验证密码 在验证验证码
			//登陆密码不能为空
			if("".equals(my_setting_phonenumber_loging.getText().toString())){
				Toast.makeText(this, "您登录密码不能为空,请填写登录密码", 0).show();
				break;
			}
			//密码格式不正确
			if(!IdentityUtils.getInstance().sxs_password(my_setting_phonenumber_loging.getText().toString())){
				Toast.makeText(this, "您输入的密码已超出范围，请输入6-20位数字和英文字母组成的密码", 0).show();
				break;
			}
			// The empty mobile and verify arguments choose getPhone's password-only branch.
			// my_tessting is set to 1 after the call and is read when the 69 reply is handled.
			getPhone(my_setting_phonenumber_loging.getText().toString(), "","");
			my_tessting = 1;
			break;
			case R.id.sxs_dialog_code_button:
				// The 60-second countdown starts before the request is made, even if a send dialog
				// is already showing and getriger_code skips the request.
				sxs_dialog_code_button.setCountdownText("s后重新获取").setNormalText("获取验证码").startCountdown(60*1000);
				getriger_code(my_setting_texxt, "0");
				break;

			case R.id.my_setting_phonenumber_code_button:
				// Set to 2 before the empty-code check, so it stays 2 even when this tap is
				// rejected.
				my_tessting = 2;
				if (!my_setting_phonenumber_code.getText().toString().equals("")) {
					
					Map<String, String> map=new HashMap<String, String>();
					
					// The form string "user_mobile=<current number>&verify=<code>" is encrypted
					// with a key read from the "qianba" preference. It is sent as the single
					// "data" field.
					String jiamistr=HexCipher.getInstance().encrypt("user_mobile="+my_setting_texxt+"&verify="+my_setting_phonenumber_code.getText().toString(), ""+PrefsUtils.get(this, "qianba", ""));
					
					map.put("data", jiamistr);
					
					String result;
					try {
						// Runs on the click thread and blocks it until the reply arrives. Any
						// failure, including a non-JSON reply, lands in the catch and only prints
						// the trace, so the panels stay as they are.
						result = Http.postRequest(HttpUtils_Distribution.url_register+PrefsUtils.get(this, "Mid", ""), map);
						
						JSONObject object=new JSONObject(result);
						// A "Key" of "OK" moves to the new-number panel. Any other value toasts
						// the server's "MSG".
						if ("OK".equals(object.get("Key"))) {
							
							my_setting_phone_linear2.setVisibility(View.VISIBLE);
							my_setting_phone_linear1.setVisibility(View.GONE);
						} else {
							Toast.makeText(this, object.getString("MSG"),1).show();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
					sxs_dialog_code_button.setNormalText("获取验证码");
					Toast.makeText(this, "验证码不能为空",0).show();
				}
				break;
			case R.id.sxs_dialog_code_button2:
				// 获取手机验证码
				if ("".equals(my_setting_new_phonenumber_code.getText().toString())) {
					Toast.makeText(this, "您没有输入手机号,请填写手机号", 0).show();
					break;
				}
				// 判断手机号码是否正确
				if(!IdentityUtils.getInstance().checkPhone(my_setting_new_phonenumber_code.getText().toString())){
					Toast.makeText(this, "您输入的手机号不正确,请重新输入", 0).show();
					 my_setting_new_phonenumber_code.setText("");
					break;
				}
				// 获取手机验证码
				sxs_dialog_code_button2.setCountdownText("s后重新获取").setNormalText("获取验证码").startCountdown(60*1000);
				// The code goes to the new number typed here, not to the stored one, again with
				// reg "0".
				getriger_code(my_setting_new_phonenumber_code.getText().toString(), "0");
				break;

			case R.id.my_setting_phonenumber_code_button2:
				// The three checks run in order (new number present, number valid, code present).
				// Only when all pass does getriger send the stored current number, the new number
				// and the code.
				if ("".equals(my_setting_new_phonenumber_code.getText().toString())) {
					Toast.makeText(this, "新手机号不能为空", 0).show();
					break;
				}
				if (!IdentityUtils.getInstance().checkPhone(my_setting_new_phonenumber_code.getText().toString())){
					Toast.makeText(this, "新手机号码不正确", 0).show();
					break;
				}
				if ("".equals(my_setting_phonenumber_code2.getText().toString())) {
					Toast.makeText(this, "验证码不能为空", 0).show();
					break;
				}
				getriger(my_setting_texxt, my_setting_new_phonenumber_code.getText().toString(),
						my_setting_phonenumber_code2.getText().toString());
				break;

		default:
			break;
		}
	
	}

	
	@Override
	protected void findViewById() {
		my_return_button = (Button) findViewById(R.id.my_return_button);
		my_setting_phonenumber_button = (Button) findViewById(R.id.my_setting_phonenumber_button);
		my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
		my_setting_phonenumber_text = (TextView) findViewById(R.id.my_setting_phonenumber_text);
		my_setting_phonenumber_loging = (EditText) findViewById(R.id.my_setting_phonenumber_loging);
		my_setting_phone_linear = (LinearLayout) findViewById(R.id.my_setting_phone_linear);
		my_setting_phone_linear1 = (LinearLayout) findViewById(R.id.my_setting_phone_linear1);
		my_setting_phonenumber_code_button = (Button) findViewById(R.id.my_setting_phonenumber_code_button);
		my_setting_phonenumber_code = (EditText) findViewById(R.id.my_setting_phonenumber_code);
		sxs_dialog_code_button = (MyCodeButton) findViewById(R.id.sxs_dialog_code_button);
		my_setting_text = (TextView)findViewById(R.id.my_setting_text);
		// Reads the current bound number from the "Phone" preference once, at start-up. It is used
		// as the old number and as the target for the first code.
		my_setting_texxt = PrefsUtils.get(this, "Phone", "").toString();
		my_setting_phone_linear2 = (LinearLayout) findViewById(R.id.my_setting_phone_linear2);
		my_setting_new_phonenumber_code = (EditText) findViewById(R.id.my_setting_new_phonenumber_code);
		my_setting_phonenumber_code2 = (EditText) findViewById(R.id.my_setting_phonenumber_code2);
		sxs_dialog_code_button2 = (MyCodeButton) findViewById(R.id.sxs_dialog_code_button2);
		my_setting_phonenumber_code_button2 = (Button) findViewById(R.id.my_setting_phonenumber_code_button2);
		my_code = (RelativeLayout) findViewById(R.id.my_code);
		sxs_dialog_verification_code_edittext = (EditText) findViewById(R.id.sxs_dialog_verification_code_edittext);
		my_imageview_code = (ImageView) findViewById(R.id.my_imageview_code);
		// The password panel starts visible. The other panels are revealed later by handler case
		// 69 or by the code check.
		my_setting_phone_linear.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initView() {
		my_return_button.setVisibility(View.VISIBLE);
		my_return_button.setOnClickListener(this);
		my_setting_phonenumber_button.setOnClickListener(this);
		my_tab_textview.setText("更改手机号码");
		my_setting_phonenumber_code_button.setOnClickListener(this);
		sxs_dialog_code_button.setOnClickListener(this);
		sxs_dialog_code_button2.setOnClickListener(this);
		my_setting_phonenumber_code_button2.setOnClickListener(this);
		// realCode is read right after the bitmap is built from the same CaptchaManager instance.
		my_imageview_code.setImageBitmap(CaptchaManager.getInstance().createBitmap());
		realCode = CaptchaManager.getInstance().getCode();
		
	}
	
	
	/**
	 * Picks one of two request shapes from which arguments are empty: password only, or mobile
	 * plus code with an empty password. Any other mix sends nothing. Both shapes use code 69 and
	 * the same dialog field. While that dialog is showing, further calls are ignored.
	 */
	private void getPhone(String mypwd, String user_mobile, String verify) {
		if (!mypwd.equals("") && user_mobile.equals("") && verify.equals("")) {
			EncodeRequestParams requestParams = new EncodeRequestParams();
			requestParams.put("user_id", PrefsUtils.get(this, "id_key", "").toString());
			requestParams.put("mypwd", mypwd);
			int[] flag = { 69};
			if (progressBar == null || !progressBar.isShowing()){
			     progressBar = new SXSProgressBar(My_Setting_PhoneNumber_Activity.this, handler, requestParams, 69, flag);
			     progressBar.show();
			}
		} else if(mypwd.equals("") && !user_mobile.equals("") && !verify.equals("")) {
			EncodeRequestParams requestParams = new EncodeRequestParams();
			requestParams.put("user_mobile", user_mobile);
			requestParams.put("verify", verify);
			int[] flag = { 69};
			if (progressBar == null || !progressBar.isShowing()){
				progressBar = new SXSProgressBar(My_Setting_PhoneNumber_Activity.this, handler, requestParams, 69, flag);
			    progressBar.show();
			}
		}
		
	}
	/**
	 * Sends a code request for the given number under code 19. The reply text is toasted by the
	 * handler.
	 */
	private void getriger_code(String phong,String reg){
		EncodeRequestParams requestParams = new EncodeRequestParams();
		requestParams.put("user_mobile", phong);
		requestParams.put("reg", reg);
		int[] flag = { 19};
		if (progressBar1 == null || !progressBar1.isShowing()){
			progressBar1 = new SXSProgressBar(My_Setting_PhoneNumber_Activity.this, handler, requestParams, 19, flag);
		     progressBar1.show();
		}

	}
	/**
	 * 修改手机号码的
	 * @param oldphone
	 * @param newphone
	 * @param verify
	 */
	private void getriger(String oldphone,String newphone,String verify){
		
		EncodeRequestParams requestParams = new EncodeRequestParams();
		// The user id from "id_key" goes with both numbers and the code. After a successful reply,
		// handler case 70 removes that same key.
		requestParams.put("user_id", PrefsUtils.get(this, "id_key", "").toString());
		requestParams.put("oldphone", oldphone);
		requestParams.put("newphone", newphone);
		requestParams.put("verify", verify);
		
		int[] flag = { 70};
		// While a change request's dialog is showing, a repeated tap does not start a second
		// request.
		if (progressBar2 == null || !progressBar2.isShowing()){
			progressBar2 = new SXSProgressBar(My_Setting_PhoneNumber_Activity.this, handler, requestParams, 70, flag);
		    progressBar2.show();
		}
	}
	
}
