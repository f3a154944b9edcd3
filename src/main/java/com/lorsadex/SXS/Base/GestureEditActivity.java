/*
 * Screen for drawing a new gesture pattern or changing the stored one, which also shows the user's
 * masked name, masked phone number and avatar from preferences. The "bundle" extra picks the mode:
 * "2" first checks the existing pattern and, on success, rebuilds the container in draw mode "3";
 * any other value goes straight to draw mode with that value. In draw mode a pattern must be drawn
 * twice identically; for "3" or "4" the match is saved as a one-entry list under the preference
 * key named by id_key, reason and open_ge are cleared, and the screen finishes. The back key
 * returns result code 8 with a FIRST extra.
 */
package com.lorsadex.SXS.Base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class GestureEditActivity extends BaseActivity {
	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
	public static final String PARAM_IS_FIRST_ADVICE = "PARAM_IS_FIRST_ADVICE";
	private GestureLockLayout mGestureContentView;						// 画手势容器
	private TextView mTextTip;											// 提示简介
	private FrameLayout mGestureContainer;								// 手势view容器
	private boolean mIsFirstInput = true;								// 第一次输入代码
	private String mFirstPassword = null;								// 第一次密码
	private Button  tiaoguo_button,return_button;
	private TextView text_phone_number,text_name;
	private String bundle_string  = "";
	private CircleImageView head_imageview;
	private Popwindow popwindow = null;
	private String id_key ="";
	/**
	 * Counts mismatched second draws; it is reset as soon as it reaches 1, so every mismatch
	 * restarts the pair.
	 */
	private int mIsFirstInt =0;
	/**
	 * Created on the main thread, so message 4630 from the download thread applies the fetched
	 * bitmap to the avatar view on the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4630:
				head_imageview.setImageBitmap(bitmap);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		// Expects the launching intent to carry extras; the "bundle" string selects the mode in
		// setUpViews.
		bundle_string = getIntent().getExtras().getString("bundle");
		popwindow = new Popwindow();
		id_key = PrefsUtils.get(GestureEditActivity.this, "id_key","").toString();
		setUpViews();
	}

	/**
	 * 初始化控件
	 */
	private void setUpViews() {
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		tiaoguo_button = (Button) findViewById(R.id.tiaoguo_button);
		text_phone_number = (TextView) findViewById(R.id.text_phone_number);
		head_imageview = (CircleImageView) findViewById(R.id.head_imageview);
		return_button = (Button) findViewById(R.id.return_button);
		text_name = (TextView) findViewById(R.id.text_name);
		return_button.setOnClickListener(clickListener);
		tiaoguo_button .setOnClickListener(clickListener);
		//获取用户姓名

		String string_name = PrefsUtils.get(GestureEditActivity.this, "name", "").toString();
		if(!"".equals(string_name)){
			// Masking keeps only the last character: a two-character name "AB" shows as "*B",
			// while "ABC" or a one-character "A" show as "**C" and "**A".
			if(string_name.length() == 2 ){
				text_name.setText("*"+string_name.substring(1,2));
			}else{
				text_name.setText("**"+string_name.substring(string_name.length()-1,string_name.length()));
			}
		}else{
			text_name.setVisibility(View.GONE);
		}

		//获取头像
		String string = PrefsUtils.get(GestureEditActivity.this, "id_key_set_icon","").toString();
		if("".equals(string)){
			head_imageview.setImageResource(R.drawable.sxs_icon_avatar_settings);
		}else{
			// The network fetch runs off the main thread; its result reaches the view through the
			// bitmap field and the handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					bitmap= returnBitMap(string);
					handler.sendEmptyMessage(4630);
				}
			}).start();
		}

		//获取电话号码
		String phone_string = PrefsUtils.get(GestureEditActivity.this, "Phone_registr","").toString();
		if("".equals(phone_string)){
			text_phone_number.setText("***********");
		}else{
			// Keeps the first three characters and everything from index 9 on, so it expects at
			// least nine characters; an 11-digit value such as 12345678901 shows as 123*****01.
			String show_id = phone_string.substring(0, 3) + "*****"+ phone_string.substring(9, phone_string.length());
			text_phone_number.setText(show_id);
		}
		//判断 应该修改 3 还是添加 4 如果 =2 说明 是 修改2 原始密码
		String string_input ="";
		if("2".equals(bundle_string)){
			String string2 = PrefsUtils.get(GestureEditActivity.this, id_key, "").toString();
			List<Map<String, Object>> id_key_inputCode = PrefsUtils.getInfo(GestureEditActivity.this,string2);
			if (id_key_inputCode != null && id_key_inputCode.size() >0) {
				// string_input stays empty when nothing is stored under the key.
				string_input = id_key_inputCode.get(0).get("id_key_inputCode").toString();
			}
			tiaoguo_button.setVisibility(View.GONE);
			mTextTip.setText("请输入原始密码");
			// In this check mode only onVerifySuccess and onVerifyFailed are acted on.
			mGestureContentView = new GestureLockLayout(this, true,string_input, new PatternLockView.OnPatternListener() {
				@Override
				public void onPatternComplete(String inputCode) {

				}

				@Override
				public void onVerifySuccess() {

					// Switches to draw mode "3", which builds a fresh GestureLockLayout in the
					// same container; mIsFirstInput is reset so the next pattern counts as the
					// first of the pair.
					mGestureContentView.setDrawDelay(0);
					mTextTip.setText("原始密码成功成功解锁");
					mIsFirstInput = true;
					gettureedit("3");
				}

				@Override
				public void onVerifyFailed() {
					mGestureContentView.setDrawDelay(1000);
					mTextTip.setVisibility(View.VISIBLE);
					mTextTip.setText(Html.fromHtml("<font color='#ffffff'>密码错误</font>"));
					Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this,
							R.anim.shake);
					mTextTip.startAnimation(shakeAnimation);
				}
			});
			// 设置手势解锁容器
			mGestureContentView.setParentView(mGestureContainer);
		}else{
			tiaoguo_button.setVisibility(View.VISIBLE);
			gettureedit(bundle_string);
		}
		// A view keeps a single click listener, so this replaces clickListener on the skip button,
		// and skipping just finishes without writing FIRST_String.
		tiaoguo_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 输入的密码是否符合要求
	 * 
	 * @param inputPassword
	 * @return
	 */
	private boolean isInputPassValidate(String inputPassword) {
		// Rejects null, empty, or codes shorter than four characters: "123" fails, "1234" passes.
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4)
			return false;

		return true;
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {

	}
	private Bitmap bitmap;
	/**
	 * Fetches and decodes an image from the URL on the calling thread; returns null for a
	 * malformed URL, an I/O failure or undecodable data, and closes whatever stream and connection
	 * were opened.
	 */
	public Bitmap returnBitMap(String url){
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}


	private Intent intent;


	/**
	 * Return and skip both record FIRST_String as "1" before finishing; the two confirm-dialog ids
	 * write a one-entry list with FIRST true under id_key, the cancel one with an empty code and
	 * the confirm one with the last matched inputCode.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.return_button:
					PrefsUtils.put(GestureEditActivity.this, "FIRST_String" ,"1");
					finish();
					break;
				case R.id.tiaoguo_button:
					PrefsUtils.put(GestureEditActivity.this, "FIRST_String" ,"1");
					finish();
					break;
				case R.id.quxiaorenzheng:

					list = new ArrayList<>();
					map = new HashMap<>();
					map.put("FIRST",true);
					map.put("id_key_inputCode","");
					list.add(map);
					PrefsUtils.put(GestureEditActivity.this, id_key,PrefsUtils.saveInfo(GestureEditActivity.this, list));
					finish();
					break;

				case R.id.quedingrenzheng:
					list = new ArrayList<>();
					map = new HashMap<>();
					map.put("FIRST",true);
					map.put("id_key_inputCode",inputCode);
					list.add(map);
					PrefsUtils.put(GestureEditActivity.this, id_key,PrefsUtils.saveInfo(GestureEditActivity.this, list));
					finish();
					break;

			}
		}
	};
	/**
	 * Scratch list and map rebuilt before each save; what is stored is whatever
	 * PrefsUtils.saveInfo returns for the list.
	 */
	private List<Map<String, Object>> list = null;
	private Map<String, Object> map =null;
	
	/**
	 * Last pattern that matched its first draw, kept for the confirm button.
	 */
	private String inputCode = "";
	private void gettureedit(final String sign_string){
		// Mode "3" (change) offers the return button; other modes offer skip instead.
		if("3".equals(sign_string)){
			return_button.setVisibility(View.VISIBLE);
			tiaoguo_button.setVisibility(View.GONE);
		}else {
			return_button.setVisibility(View.GONE);
			tiaoguo_button.setVisibility(View.VISIBLE);
		}
		mTextTip.setText("绘制解锁密码");
		// Built with false and no stored code; only onPatternComplete does any work in this mode.
		mGestureContentView = new GestureLockLayout(this, false,"", new PatternLockView.OnPatternListener() {

			@Override
			public void onPatternComplete(String inputCode) {
				// Too-short input returns before mIsFirstInput is cleared, so it counts as neither
				// the first nor the second draw.
				if (!isInputPassValidate(inputCode)) {
					mTextTip.setText(Html.fromHtml("<font color='#ffffff'>最少链接4个点, 请重新输入</font>"));
					mGestureContentView.setDrawDelay(0L);
					return;
				}
				if (mIsFirstInput) {
					mFirstPassword = inputCode;
					mTextTip.setText(Html.fromHtml("<font color='#ffffff'>再次绘制</font>"));
					mGestureContentView.setDrawDelay(1000L);
				} else {
					// On a match, modes "3" and "4" save the pattern; for any other mode the code
					// is only kept in inputCode and the screen stays open.
					if (inputCode.equals(mFirstPassword)) {
						GestureEditActivity.this.inputCode = inputCode;

						if("3".equals(sign_string)){
							//修改成功
							list = new ArrayList<>();
							map = new HashMap<>();
							map.put("FIRST",true);
							map.put("id_key_inputCode",inputCode);
							list.add(map);
							PrefsUtils.put(GestureEditActivity.this, id_key, PrefsUtils.saveInfo(GestureEditActivity.this, list));
							Toast.makeText(GestureEditActivity.this, "手势密码修改成功", Toast.LENGTH_SHORT).show();
							mGestureContentView.setDrawDelay(0L);
							PrefsUtils.put(GestureEditActivity.this, "reason", "");
							PrefsUtils.put(GestureEditActivity.this, "FIRST_STING", "1");
							PrefsUtils.put(GestureEditActivity.this, "open_ge", "");
							finish();

						}else if("4".equals(sign_string)){
							//设置成功
							list = new ArrayList<>();
							map = new HashMap<>();
							map.put("FIRST",true);
							map.put("id_key_inputCode",inputCode);
							list.add(map);
							PrefsUtils.put(GestureEditActivity.this, id_key, PrefsUtils.saveInfo(GestureEditActivity.this, list));
							PrefsUtils.put(GestureEditActivity.this, "FIRST_STING", "1");
							PrefsUtils.put(GestureEditActivity.this, "open_ge", "");
							Toast.makeText(GestureEditActivity.this, "手势密码成功", Toast.LENGTH_SHORT).show();
							PrefsUtils.put(GestureEditActivity.this, "reason", "");
							mGestureContentView.setDrawDelay(0L);
							finish();
						}
					} else {
						mIsFirstInt ++;
						mTextTip.setText(Html.fromHtml("<font color='#ffffff'>与上一次绘制不一致，请重新绘制</font>"));
						Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this,R.anim.shake);
						mTextTip.startAnimation(shakeAnimation);
						mGestureContentView.setDrawDelay(0L);
					}
				}
				// After any counted draw the next one is the second; a mismatch has set
				// mIsFirstInt to 1, so this block resets the pair. Example: draw A, then B, and
				// the following draw C is taken as a new first pattern.
				mIsFirstInput = false;
				if(mIsFirstInt==1){
					mTextTip.setText("请重新绘制");
					mIsFirstInt=0;
					mIsFirstInput = true;
					mFirstPassword="";

				}
			}

			@Override
			public void onVerifySuccess() {

			}

			@Override
			public void onVerifyFailed() {

			}
		});
		mGestureContentView.setParentView(mGestureContainer);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns result code 8 to the caller with FIRST "false" when open_ge is "2" and "true"
		// otherwise; the event is still passed to super.onKeyDown after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//根据 open_ge 设置返回结果
			String string =	PrefsUtils.get(GestureEditActivity.this, "open_ge","").toString();
			if("2".equals(string)){
				Intent intent = new Intent();
				//将数据放入Intent对象
				intent.putExtra("FIRST","false");
				//使用此函数设置Intent对象的返回值
				setResult(8, intent);
				finish();
			}else{
				Intent intent = new Intent();
				//将数据放入Intent对象
				intent.putExtra("FIRST","true");
				//使用此函数设置Intent对象的返回值
				setResult(8, intent);
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}
}
