/*
 * Shows the gesture-unlock screen: onCreate reads the stored id key and intent extras, then
 * setUpViews masks the saved name and phone number, downloads the avatar on a background thread,
 * loads the saved gesture code and attaches a GestureLockLayout that checks drawn patterns against
 * it. Listener callbacks decide the outcome: success sets result code 8 with a FIRST extra and
 * finishes, and failure shows a shaking tip. The avatar thread passes its bitmap to the main
 * thread through the bitmap field and a message on hander. The forget link and the back key also
 * close the screen, each with its own result or navigation.
 */
package com.lorsadex.SXS.Base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrotix.SXS.view.GestureLockLayout;
import com.jalrotix.SXS.view.PatternLockView;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.view.CircleImageView;
import com.jalrotix.SXS.my.view.Popwindow;
import com.jalrotix.util.PrefsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestureVerifyActivity extends BaseActivity{

	/** 参数，要验证的手机号 **/
	public final static String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";

	/** 参数，是否重新绘制手势密码，即用户点击重新绘制 或输错5次 **/
	public final static String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";

	/*--------------------------------以下是手势业务变量--------------------------------*/
	private long mExitTime = 0;

	/** 屏幕头像 **/
	private CircleImageView mImgUserLogo;

	/** 手机号码 **/
	private TextView mTextPhoneNumber;

	/** 手势密码显示 **/
	private TextView mTextTip;

	/** 手势容器 **/
	private FrameLayout mGestureContainer;

	/** 当前用户手机号码参数 **/
	private String mParamPhoneNumber;

	/** 当前用户的手势密码操作代码 **/
	private int mParamIntentCode;

	/*--------------------------------以下是第二部分：绘制手势密码界面变量--------------------------------*/
	/** 手势密码区domain **/
	private GestureLockLayout mGestureContentView;

	/** 忘记手势密码 **/
	private TextView mTextForget;
	private TextView text_name;
	private String id_key="";//缓存键值
	private  Bitmap bitmap;
	// 头像下载完成后在主线程显示
	Handler  hander=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0x1215){
			mImgUserLogo.setImageBitmap(bitmap);
			}

		}

	};



	private Popwindow popwindow=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		popwindow=new Popwindow();
		// id_key names another preference entry. setUpViews reads the gesture record from that
		// entry, onVerifySuccess can overwrite it, and the forget-confirm path removes it.
		id_key = PrefsUtils.get(GestureVerifyActivity.this, "id_key", "").toString();
		ObtainExtraData();
		setUpViews();
	}

	/** 获取外部参数 **/
	private void ObtainExtraData() {
		mParamPhoneNumber = getIntent().getStringExtra(PARAM_PHONE_NUMBER);
		mParamIntentCode = getIntent().getIntExtra(PARAM_INTENT_CODE, 0);
	}

	/** 初始化控件 **/
	private void setUpViews() {
		mImgUserLogo = (CircleImageView) findViewById(R.id.head_imageview);
		mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
        text_name=(TextView) findViewById(R.id.text_name);

		String string_name=PrefsUtils.get(GestureVerifyActivity.this, "name", "").toString();
		// Keeps only the last character: "ab" shows as "*b", and any other length, such as "abc",
		// shows as "**c".
		if(!"".equals(string_name)){
		if(string_name.length()==2){
			text_name.setText("*"+string_name.substring(1, 2));
		}else {
			text_name.setText("**"+string_name.substring(string_name.length()-1,string_name.length()));
		}
		}else {
			text_name.setVisibility(View.GONE);
		}
		// The download runs on its own thread because returnBitMap blocks on network I/O; an empty
		// URL keeps the default avatar.
		final String iconUrl =PrefsUtils.get(GestureVerifyActivity.this, "id_key_set_icon","").toString();
		if("".equals(iconUrl)){
			mImgUserLogo.setImageResource(R.drawable.sxs_icon_avatar_settings);
		}else{
			new  Thread(new Runnable() {
				@Override
				public void run() {
					bitmap=returnBitMap(iconUrl);
					hander.sendEmptyMessage(0x1215);
				}
			}).start();
		}
		String phone_string =PrefsUtils.get(GestureVerifyActivity.this, "Phone_registr", "").toString();
		if("".equals(phone_string)){
			mTextPhoneNumber.setText("***********");
		}else{
			// Keeps the first three characters and those from index 9 on, so the stored number
			// needs at least nine characters: "12345678901" becomes "123*****01".
			String show_id=phone_string.substring(0,3)+"*****"+phone_string.substring(9,phone_string.length());
			mTextPhoneNumber.setText(show_id);
		}
		// Two-step lookup: the entry named by id_key holds what saveInfo produced in
		// onVerifySuccess. The list getInfo returns for it must hold at least one map, and that
		// first map's id_key_inputCode is the code the gesture is checked against.
		String id_key_value=PrefsUtils.get(GestureVerifyActivity.this, id_key, "").toString();
		List<Map<String, Object>>  id_key_inputCode =PrefsUtils.getInfo(GestureVerifyActivity.this, id_key_value);
		inputCode = id_key_inputCode.get(0).get("id_key_inputCode").toString();
		mGestureContentView = new GestureLockLayout(this, true, inputCode, new PatternLockView.OnPatternListener() {

			@Override
			public void onPatternComplete(String inputCode) {

			}

			@Override
			public void onVerifySuccess() {
				mGestureContentView.setDrawDelay(0L);
				//持久化数据
				PrefsUtils.put(GestureVerifyActivity.this, "context", "");
				
				// When "open" is "1", the caller gets FIRST "true" and the stored record is
				// rewritten with FIRST false and an empty code. Otherwise the caller only gets
				// FIRST "false".
				String open_or_reset =PrefsUtils.get(GestureVerifyActivity.this, "open", "").toString();
				if("1".equals(open_or_reset)){
					//初始化
					Intent   intent_first=new   Intent();
					intent_first.putExtra("FIRST", "true");
					setResult(8, intent_first);
					//初始化完成后须重置手势密码状态
					List<Map<String, Object>> id_key_inputCode =new ArrayList<Map<String,Object>>();
					Map<String, Object> id_key_inputCodemap=new HashMap<String, Object>();
					id_key_inputCodemap.put("FIRST", false);
					id_key_inputCodemap.put("id_key_inputCode","");
					id_key_inputCode.add(id_key_inputCodemap);
					//最终追加到Xml文件
					PrefsUtils.put(GestureVerifyActivity.this, id_key, PrefsUtils.saveInfo(GestureVerifyActivity.this, id_key_inputCode));	
				}else{
					Intent   intent_first=new   Intent();
					intent_first.putExtra("FIRST", "false");
					setResult(8, intent_first);	
				}
				finish();
			}

			@Override
			public void onVerifyFailed() {
				mGestureContentView.setDrawDelay(1300L);
				mTextTip.setVisibility(View.VISIBLE);
				mTextTip.setText(Html.fromHtml("<font color='#ffffff'>密码错误</font>"));
				// 左右移动动画
				Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
				mTextTip.startAnimation(shakeAnimation);
			}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
		// 忘记手势密码点击事件
		mTextForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindow.pop(GestureVerifyActivity.this, v, clickListener, "提示" , "需要重新登录", "1");
			}
		});
	}


	// 确认认证
	private String inputCode = "";
	/**
	 * Cancel only closes the popup. Confirm deletes the id_key entry, opens the login activity
	 * with sxsmian set to "10", then closes both the popup and this screen.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.quxiaorenzheng:
					popwindow.popDismiss();
					break;
				case R.id.quedingrenzheng:
					PrefsUtils.remove(GestureVerifyActivity.this, id_key);
					Intent intent = new Intent(GestureVerifyActivity.this, Home_Loging_Activity.class);
					intent.putExtra("sxsmian","10");
					startActivity(intent);
					popwindow.popDismiss();
					finish();
					break;
			}
		}
	};
	/** 返回键：设置返回结果并关闭 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press reports the opposite FIRST value to the success path: "open" equal to "1"
		// gives "false" and clears "open", and anything else gives "true".
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String open_or_reset =PrefsUtils.get(GestureVerifyActivity.this, "open", "").toString();
			if("1".equals(open_or_reset)){
				//初始化
				Intent   intent_first=new   Intent();
				intent_first.putExtra("FIRST", "false");
				setResult(8, intent_first);
				//初始化完成后须重置手势密码状态
				PrefsUtils.put(GestureVerifyActivity.this, "open", "");
			}else {
				Intent intent_first = new Intent();
				intent_first.putExtra("FIRST", "true");
				setResult(8, intent_first);
			}

				finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void findViewById() {

	}
	@Override
	protected void initView() {

	}
	// 从网络加载图片
	public  Bitmap returnBitMap(String url){
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection  conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Sends a HEAD request and returns true only on HTTP 200; since redirects are not followed, a
	 * redirect gives false. setFollowRedirects is static, so it changes the default for all later
	 * HttpURLConnection instances, and any exception yields false.
	 */
	private boolean exists(String URLName){
		boolean  result = false;
		try
		{
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
			con.setRequestMethod("HEAD");
			if(con.getResponseCode() == HttpURLConnection.HTTP_OK)
				result = true;
		} catch (Exception e)
		{e.printStackTrace();}
		return result;
	}
}
