/*
 * Hosts the four main tabs: a FragmentTabHost holds SXSHomeFragment, SXSProductFragment,
 * SXSMyFragment and SXSFindFragmnet, and a RadioGroup switches between them. On creation it may
 * request startup data keyed by the device id and store the returned Mid, auth and two slices of
 * auth in preferences. Choosing the third tab opens Home_Loging_Activity when no id_key is stored.
 * The back key needs two presses within three seconds to leave.
 */
package com.jalrotix.SXS;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.Base.Home_Loging_Activity;
import com.lorsadex.httplib.device.DeviceId;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.jalrotix_android_libs.Base.Entity_Start_Up;
import com.jalrotix.jalrotix_android_libs.Base.Http_JSON;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SXSMian extends BaseActivity implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	private FragmentTabHost mTabHost;
	private RadioGroup tab_rg_menu;
	// Fragment数组界面
	private final Class[] fragments = { SXSHomeFragment.class,
			SXSProductFragment.class, SXSMyFragment.class,
			SXSFindFragmnet.class };// 通过class对象可以实例化Fragment对象
	private int[] id = { R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3,
			R.id.tab_rb_4 };
	private SXSProgressBar progressBar;
	private Entity_Start_Up entity_Start_Up;
	private Button sxs_linear;
	private PopupWindow popuWindow1;
	private View contentView1;
	private DeviceId md5_Imei = null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		tab_rg_menu.setOnCheckedChangeListener(this);

	}

	@Override
	protected void findViewById() {
		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		tab_rg_menu = (RadioGroup) findViewById(R.id.tab_group);
		sxs_linear = (Button) findViewById(R.id.sxs_linear);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxsmian_layout);
		md5_Imei = new DeviceId();
		if (PrefsUtils.get(this, "Mid", "") == "") {
			getLunbotu();
		}
		// Views must be found before initView sets the radio listener. The listener must be in
		// place before setDefaultFragment checks the first button, so that this check reaches
		// onCheckedChanged and shows tab 0.
		findViewById();
		initView();
		setDefaultFragment();// 设置默认的Fragment
		// 恢复之前选中的tab
		if (savedInstanceState != null) {
			// Tab tags are the index strings "0" to "3" assigned in setDefaultFragment.
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

	}

	private void getLunbotu() {
		final String url = HttpUtils_Distribution.url_index;
		Map<String, String> map = new HashMap<String, String>();
		try {
			// The request path is url_index followed by kid/imei=<device id>/source/AND, sent with
			// an empty form map.
			String result = Http.postRequest(url + "kid/" + "imei" + "="
					+ md5_Imei.getId(this) + "/source/AND", map);
			// After parsing, auth.substring(6, 21) yields the 15 characters at indices 6 to 20.
			// qianba keeps the first 8 of them (indices 6 to 13) and houqi the last 7 (14 to 20).
			// An auth shorter than 21 characters throws inside the try, so Mid and auth are stored
			// but the two slices are not.
			entity_Start_Up = Http_JSON.getInstance().getJSON(result);
			// 存储Mid
			PrefsUtils.put(this, "Mid", entity_Start_Up.getMid());
			// 存储auth
			PrefsUtils.put(this, "auth", entity_Start_Up.getAuth());
			// 存储钱霸
			PrefsUtils.put(this, "qianba", entity_Start_Up
					.getAuth().substring(6, 21).substring(0, 8));
			// 存储后期
			PrefsUtils.put(this, "houqi", entity_Start_Up.getAuth()
					.substring(6, 21).substring(8));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPopuWindow1(View parent, String lognum, String regnum) {

		// The popup and its content view are built on the first call and reused afterwards.
		if (popuWindow1 == null) {
			contentView1 = LayoutInflater.from(this).inflate(
					R.layout.sxsmain_alertdialog, null);

			popuWindow1 = new PopupWindow(contentView1,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

		}
		TextView sxsmain_dialog_textview = (TextView) contentView1
				.findViewById(R.id.sxsmain_dialog_textview);
		Button sxsmain_dialog_button = (Button) contentView1
				.findViewById(R.id.sxsmain_dialog_button);
		// 0x000000 has a zero alpha byte, so this background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000); // 背景颜色
		popuWindow1.setBackgroundDrawable(cd);
		// 调暗屏幕背景
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window to 40% opacity while the popup shows.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		popuWindow1.setFocusable(false);
		popuWindow1.showAtLocation(parent, Gravity.CENTER, 0, 0);

		String socity = "您好!你是示例宝第" + lognum + "个到访用户有" + regnum
				+ "个选择了留在这里  \n希望您能通过示例宝赚的盆满钵满";
		SpannableStringBuilder style = new SpannableStringBuilder(socity);
		// Offsets follow the fixed text: the prefix before lognum is 9 characters, and the text
		// between the two numbers is 6. With lognum "120" and regnum "45", ranges [9, 12) and [18,
		// 20) turn red, along with the message's last four characters.
		style.setSpan(new ForegroundColorSpan(Color.rgb(179, 4, 16)), 9,
				9 + lognum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ScaleXSpan((float) 2.0), 30, 30,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.rgb(179, 4, 16)),
				15 + lognum.length(), 15 + lognum.length() + regnum.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ScaleXSpan((float) 2.0), 30, 30,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.rgb(179, 4, 16)),
				socity.length() - 4, socity.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ScaleXSpan((float) 2.0), 30, 30,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sxsmain_dialog_textview.setText(style);

		sxsmain_dialog_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将popuWindow1隐藏
				popuWindow1.dismiss();
			}
		});

	}

	public static SpannableString matcherSearchTitle(int color,
			String text, String[] keyword) {
		// Each keyword is compiled as a regular expression, so its metacharacters take effect, and
		// every match gets its own color span. An empty keyword array returns the text unstyled.
		SpannableString s = new SpannableString(text);
		for (int i = 0; i < keyword.length; i++) {
			Pattern p = Pattern.compile(keyword[i]);
			Matcher m = p.matcher(s);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				s.setSpan(new ForegroundColorSpan(color), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}

		}
		return s;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The third button runs the login check first and then switches to tab 2 either way.
		switch (checkedId) {
		case R.id.tab_rb_1:
			mTabHost.setCurrentTab(0);
			break;
		case R.id.tab_rb_2:
			mTabHost.setCurrentTab(1);
			break;
		case R.id.tab_rb_3:
			getDialog("");
			mTabHost.setCurrentTab(2);
			break;
		case R.id.tab_rb_4:
			mTabHost.setCurrentTab(3);
			break;
		}
	}

	public void getDialog(String value) {

		if(PrefsUtils
				.get(SXSMian.this, "id_key", "").toString()
				.equals("")){
			Intent intent = new Intent(this, Home_Loging_Activity.class);
			intent.putExtra("sxsmian", "sxsmian");
			startActivity(intent);
		}
	}

	private void setDefaultFragment() {
		// setup must run before addTab. Each tab's tag and indicator are its index as a string.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.common_tab_frame);

		int count = fragments.length;

		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost
					.newTabSpec(i + "")
					.setIndicator(
							i
									+ "");
			mTabHost.addTab(tabSpec, fragments[i], null);

		}
		// Nothing is checked yet, so this check fires onCheckedChanged and selects tab 0.
		tab_rg_menu.check(id[0]);
	}

	// 返回键连按计数，用于再按一次退出
	private int keyBackClickCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press stores F = "1" before the count is tested.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PrefsUtils.put(SXSMian.this, "F", "1");
			// The post-increment tests the old count. The first press (0) shows a toast and
			// schedules a timer that resets the count after 3000 ms. A second press inside that
			// window (1) opens the home screen and ends the process.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						keyBackClickCount = 0;
						timer.cancel();
					}
				}, 3000);
				break;
			case 1:
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
				System.exit(0);
				finish();
				break;
			}
			// Returning true consumes the back press, so the default handling that finishes the
			// activity is skipped.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
