/*
 * Shows the detail screen for one investment product and routes the user on to its agreement,
 * plan, records or invest screens. onCreate reads the "id" and "sign" extras, and init then starts
 * getDate when a network is available. getDate posts an encrypted request, decrypts the reply into
 * a Procude_XiangQing and sends message 291. The handler fills the views from the first data entry
 * and stores lock_time, deal_no and time_limit for later clicks. The invest button checks the
 * "id_key" and "renzheng" preferences before opening the invest screen.
 */
package com.jalrotix.SXS.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.Base.Home_Loging_Activity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.find.Find_webView;
import com.jalrotix.SXS.my.My_Setting_ModifyBinding_Activity;
import com.jalrotix.SXS.my.view.Popwindow;
import com.jalrotix.SXS.product.Touzi;
import com.jalrotix.SXS.product.Touziliebiao;
import com.jalrotix.SXS.product.XieYiBanBen;
import com.jalrotix.jalrotix_android_libs.Base.Procude_XiangQing;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shouyexiangqing extends BaseActivity implements View.OnClickListener {
	TextView benxi;
	TextView lixi;
	ImageView isnew;
	TextView touziview, jixiview, endview, reta, ketou;
	// 我的投资记录
	TextView touzijilu;
	// 协议,计划详情,我的投资
	ImageView xieyibanben, jihuaxiangqing, tzjilu;
	Intent intent;
	String id;
	String sign;

	Procude_XiangQing xiangQing;
	String deal_no;
	TextView title;
	Popwindow popwindow;
	private SXSProgressBar progressBar;
	TextView yuqishouyi, sdrq, khsy;
	TextView suoding;
	/**
	 * Lock-period text from the "dqnum" extra, used only when sign is "DQ".
	 */
	String dqnum;
	/**
	 * Starts as "0" and is replaced by the server's lock_time, so a click made before the reply is
	 * handled passes "0" on to the web view and Touzi.
	 */
	String riqi="0";
	/**
	 * Stays null until message 291 is handled, so the agreement screen gets no time_limit before
	 * then.
	 */
	String time_limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouyexiangqing);
		// Kept in a field because clickListener2 later reuses this same launching intent.
		intent = getIntent();
		id = intent.getStringExtra("id");
		sign = intent.getStringExtra("sign");
		init();
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {

	}

	private void init() {
		// Without a network only a toast is shown and no request is made, but the views below are
		// still bound, so the buttons work while the fields keep their layout defaults.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "暂无网络，请稍后再试", 1).show();
		} else {
			// Runs before the views below are bound. This works because getDate only posts message
			// 291, and the handler, built on the main thread with the activity, handles it after
			// onCreate returns.
			getDate();
		}

		Button fanhui = (Button) findViewById(R.id.my_return_button);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);

		Button touzi = (Button) findViewById(R.id.shouyetouzi);
		touzi.setOnClickListener(this);
		benxi = (TextView) findViewById(R.id.XQ_benxi);
		khsy=(TextView)findViewById(R.id.khsy);
		lixi = (TextView) findViewById(R.id.XQ_lixi);
		isnew = (ImageView) findViewById(R.id.XQ_isnew);
		touziview = (TextView) findViewById(R.id.XQ_touzitime);
		jixiview = (TextView) findViewById(R.id.XQ_jixitime);
		endview = (TextView) findViewById(R.id.XQ_endtime);
		touzijilu = (TextView) findViewById(R.id.XQ_touzijilu);
		suoding = (TextView) findViewById(R.id.suodingshijian);
		reta = (TextView) findViewById(R.id.XQ_reta);
		title = (TextView) findViewById(R.id.my_tab_textview);
		ketou = (TextView) findViewById(R.id.XQ_ketou);
		yuqishouyi = (TextView) findViewById(R.id.XQ_yuqishouyi);
		sdrq = (TextView) findViewById(R.id.sdrq);
		// The title keeps the extra's deal_no even after the handler replaces the field with the
		// server's value.
		deal_no = intent.getStringExtra("deal_no");
		title.setText(deal_no);

		dqnum = intent.getStringExtra("dqnum");
		if ("DQ".equals(intent.getStringExtra("sign"))) {
			touzijilu.setText("到期退出");
			yuqishouyi.setText(intent.getStringExtra("dqnum"));
			if (dqnum != null && !dqnum.equals("")) {
				// The label is two dashes, the lock word, dqnum and two more dashes; with dqnum
				// "30" the string has 8 chars and the black span runs from index 2 to 6, covering
				// the lock word and "30" but not the dashes.
				String str = "--" + "锁定" + dqnum + "--";
				SpannableString ss = new SpannableString(str);
				ss.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 0)), 2,
						str.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				// Only the first dash gets the monospace typeface.
				ss.setSpan(new TypefaceSpan("monospace"), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				suoding.setText(ss);
			}
			sdrq.setText(intent.getStringExtra("dqnum"));
			khsy.setText("后可获收益");
		} else {
			// Products other than "DQ" hide the expected-income and added-rate views.
			yuqishouyi.setVisibility(View.GONE);
			lixi.setVisibility(View.GONE);
		}

		xieyibanben = (ImageView) findViewById(R.id.xieyixiangqing);
		jihuaxiangqing = (ImageView) findViewById(R.id.jihuaxiangqing);
		tzjilu = (ImageView) findViewById(R.id.touzijilu);

		xieyibanben.setOnClickListener(this);
		jihuaxiangqing.setOnClickListener(this);
		tzjilu.setOnClickListener(this);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 291://收到server的响应信息
				JSONArray data = xiangQing.getData();
				JSONObject object;
				try {
					// Only the first entry is read; an empty array throws JSONException, which is
					// caught below, leaving the views unchanged.
					object = data.getJSONObject(0);
					benxi.setText(object.getString("benchmark") + "%");
					riqi=object.getString("lock_time");
					// An added rate of "0" hides the view, and any other value is shown in
					// brackets with a percent sign.
					if ("0".equals(object.getString("addbenchmark"))) {
						lixi.setVisibility(View.GONE);
					} else {
						lixi.setText("(已加息" + object.getString("addbenchmark") + "%)");
					}
					// INVISIBLE keeps the badge's space in the layout.
					if (object.getString("is_new").equals("0")) {
						isnew.setVisibility(View.INVISIBLE);
					}
					// The server's deal_no replaces the one from the intent and is the value sent
					// to Touzi.
					deal_no=object.getString("deal_no");
					touziview.setText(object.getString("timeC"));
					jixiview.setText(object.getString("timeO"));
					endview.setText(object.getString("timeE"));
					reta.setText(object.getString("reta") + "元");
					ketou.setText(object.getString("load_money") + "元");
					time_limit=object.getString("time_limit");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 0:// dissmiss时
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				break;
			}
		}
	};

	private void getDate() {
		// The stored "Mid" value is appended to the detail URL.
		String mid = PrefsUtils.get(this, "Mid", "").toString()
				.trim();
		// Plaintext "id=<id>&sign=<sign>" is encrypted with the key stored under the "qianba"
		// preference and sent as the "data" form field.
		String jiamires = HexCipher.getInstance().encrypt(
				"id=" + intent.getStringExtra("id") + "&sign="
						+ intent.getStringExtra("sign"),
				PrefsUtils.get(this, "qianba", "") + "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("data", jiamires);
		String result = null;
		try {
			// postRequest returns the reply body directly, so onCreate waits here until the reply
			// arrives.
			result = Http.postRequest(HttpUtils_Distribution.url_procude_xq
					+ mid, map);
			JSONObject object = new JSONObject(result);
			// The reply's "Key" field is decrypted with the key stored under "houqi", and the
			// result is parsed as the JSON holding code, num and data.
			String jiemires = HexCipher.getInstance().decrypt(
					object.getString("Key"),
					PrefsUtils.get(this, "houqi", "") + "");
			JSONObject object2 = new JSONObject(jiemires);
			xiangQing = new Procude_XiangQing();
			xiangQing.setCode(object2.getString("code"));
			xiangQing.setNum(object2.getString("num"));
			xiangQing.setData(object2.getJSONArray("data"));
			handler.sendEmptyMessage(291);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			finish();
			break;
		case R.id.xieyixiangqing:
			// The agreement screen gets riqi and time_limit, which hold real values only after the
			// response has been handled.
			Intent intent2 = new Intent(this, Find_webView.class);
			intent2.putExtra("id", id);
			intent2.putExtra("sign", sign);
			intent2.putExtra("type", "xieyi");
			intent2.putExtra("time_limit", time_limit);
			intent2.putExtra("title", title.getText().toString());
			intent2.putExtra("time", riqi);
			startActivity(intent2);
			break;
		case R.id.jihuaxiangqing:
			Intent intent3 = new Intent(this, XieYiBanBen.class);
			intent3.putExtra("id", id);
			intent3.putExtra("sign", sign);
			intent3.putExtra("type", "jihua");
			intent3.putExtra("title", title.getText().toString());
			startActivity(intent3);
			break;
		case R.id.touzijilu:
			Intent intent4 = new Intent(this, Touziliebiao.class);
			intent4.putExtra("id", id);
			startActivity(intent4);
			break;
		case R.id.shouyetouzi:
			Intent intent5 = new Intent();
			// An empty "id_key" preference means no logged-in user, so the login screen opens.
			if ("".equals(PrefsUtils.get(this, "id_key", ""))) {
				intent5.setClass(this, Home_Loging_Activity.class);
				intent5.putExtra("sxsmian", "");
				startActivity(intent5);
			} else {
				// An empty "renzheng" preference opens the certification popup; its buttons are
				// handled by clickListener2.
				if ("".equals(PrefsUtils.get(this, "renzheng", ""))) {
					popwindow = new Popwindow();
					popwindow.popwin(this, v, clickListener2);
				} else {
					intent5.setClass(this, Touzi.class);
					intent5.putExtra("deal_no",deal_no);
					intent5.putExtra("id", id);
					intent5.putExtra("sign", sign);
					intent5.putExtra("riqi", riqi);
					startActivity(intent5);
				}
			}
			break;
		default:
			break;
		}
	}

	// 投资实名认证popwindow点击事件
	View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.quedingrenzheng:
				// This reuses the launching intent, so the binding screen also receives this
				// screen's original extras, and the intent object's target is changed.
				intent.setClass(Shouyexiangqing.this,
						My_Setting_ModifyBinding_Activity.class);
				startActivity(intent);
				popwindow.popDismiss();
				break;
			case R.id.quxiaorenzheng:
				popwindow.popDismiss();
				break;
			default:
				break;
			}
		}
	};
}
