/*
 * Shows the asset-total detail screen. The total arrives in the "zongzi" extra, and the four
 * component amounts are fetched by inintDate. That method encrypts "user_id=" plus the stored id,
 * posts it as "data" to url_zong plus the stored "Mid", passes the reply to YiChang.yichang,
 * decrypts the "Key" field and reads the first element of its "data" array. initView must run
 * before inintDate because the latter writes into the TextViews the former binds. Any failure in
 * the request or parsing is caught and printed, leaving unfilled views as the layout set them.
 */
package com.jalrotix.SXS.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.view.YiChang;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资产总额好详情页面
 * 
 *
 */
public class ZiChanZonge extends Activity implements View.OnClickListener {
	/**
	 * 活期总额，定期总额，可用余额，冻结金额，资产总资
	 */
	TextView hqzonge, dqzonge, keyong, dongjie, zongzi;
	
	private String zongzi_string = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zichanzonge);

		// getExtras() is null when no extras were sent, which throws before any view is set up.
		zongzi_string = getIntent().getExtras().getString("zongzi");
		initView();
		inintDate();
	}

	private void initView() {

		hqzonge = (TextView) findViewById(R.id.hqzonge);
		dqzonge = (TextView) findViewById(R.id.dqzonge);
		keyong = (TextView) findViewById(R.id.keyong);
		dongjie = (TextView) findViewById(R.id.dongjie);
		zongzi = (TextView) findViewById(R.id.zongzi);
		TextView tab = (TextView) findViewById(R.id.my_tab_textview);
		tab.setText("资产总额");
		zongzi.setText(zongzi_string);
		
		Button fanhui = (Button) findViewById(R.id.my_return_button);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
	}

	private void inintDate() {
		Map<String, String> map = new HashMap<String, String>();
		// The request text is "user_id=" plus the stored "id_key", passed to encrypt with the
		// "qianba" preference. Preferences that are missing become empty strings.
		String jiamires = HexCipher.getInstance().encrypt(
				"user_id="
						+ PrefsUtils.get(ZiChanZonge.this, "id_key", ""),
				PrefsUtils.get(ZiChanZonge.this, "qianba", "")
						+ "");

		map.put("data", jiamires);
		String result="";
		try {
			result = Http.postRequest(HttpUtils_Distribution.url_zong
					+ PrefsUtils.get(ZiChanZonge.this, "Mid", ""), map);
			JSONObject obj = new JSONObject(result);
			YiChang.yichang(obj, ZiChanZonge.this,result);
			// The "Key" field is passed to decrypt() with the "houqi" preference. The returned text
			// must be JSON holding a "data" array.
			String jiemires = HexCipher.getInstance().decrypt(obj.getString("Key"), PrefsUtils.get(ZiChanZonge.this, "houqi", "")+ "");
					
			    JSONArray arr=new JSONObject(jiemires).getJSONArray("data");
			   // Only index 0 is read; an empty array makes getJSONObject throw a JSONException,
			   // which the catch below absorbs.
			   JSONObject item = arr.getJSONObject(0);
				// getString throws when a key is missing, so a missing "dqmoney", for example,
				// leaves dqzonge, keyong and dongjie unset while hqzonge keeps its new text.
				hqzonge.setText(item.getString("hqmoney"));
				dqzonge.setText(item.getString("dqmoney"));
				keyong.setText(item.getString("mymoney"));
				dongjie.setText(item.getString("lockmoney"));
	
		
		} catch (Exception e) {
			// Any exception stops the remaining setText calls, and views already filled keep their
			// values.
			e.printStackTrace();
		}
		

	}

	@Override
	public void onClick(View v) {
		// Only the back button has a case, and it closes the screen.
		switch (v.getId()) {
		case R.id.my_return_button:
			finish();
			break;

		}

	}

}
