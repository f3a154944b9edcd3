/*
 * Runs a launch screen that shows an SXSProgressBar on creation and asks the server for the
 * current app version each time the activity starts. The check posts the installed version to
 * checkVersion and keeps the returned download address in banbenurl. When the two versions differ,
 * it shows a custom dialog: the cancel button dismisses it, and the download button passes
 * banbenurl to ApkDownLoad. The progress bar is handed the handler, whose what 0 and 1 cases
 * dismiss it; case 1 also stores an Entity_Start_Up.
 */
package com.jalrotix.SXS;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.my.view.ApkDownLoad;
import com.jalrotix.jalrotix_android_libs.Base.Entity_Start_Up;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class QiDongYe extends BaseActivity implements View.OnClickListener {

	private Entity_Start_Up entity_Start_Up;
	private SXSProgressBar progressBar;
	String banbenurl;
	AlertDialog customDialog;

	@Override
	protected void initView() {

	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getLunbotu();
	}

	// 获取网络版本
	private Boolean getBanBen() {
		// Returns true only when the update dialog was shown. Matching versions give false, and so
		// does any exception, such as a failed request or a missing "data", "dowloadurl" or
		// "version" key. Only the first entry of the data array is read.
		Map<String, String> map = new HashMap<String, String>();
		final String url = HttpUtils_Distribution.url_string;
		String verson = AppUtils.getAppVersion(1, this);
		try {
			String result = Http.postRequest(url + "/checkVersion/" + verson,
					map);
			JSONArray JSON_data = new JSONObject(result)
					.getJSONArray("data");
			JSONObject data = JSON_data.getJSONObject(0);
			banbenurl = data.getString("dowloadurl");
			String banben = data.getString("version");

			// 版本不一致直接在页面提示
			if (verson.equals(banben)) {
				return false;
			}
			// 设置自定义弹框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			LayoutInflater inflater = this.getLayoutInflater();

			View layout = inflater.inflate(R.layout.gengxin, null);

			builder.setView(layout);
			View quxiao = layout
					.findViewById(R.id.quxiaoxiazai);
			quxiao.setOnClickListener(this);
			View xiazai = layout
					.findViewById(R.id.xiazai);
			xiazai.setOnClickListener(this);
			quxiao.setOnClickListener(this);
			customDialog = builder.create();
			customDialog.setInverseBackgroundForced(true);
			customDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			customDialog.show();
			// The dialog window is resized after show(), to 600 by 600 pixels.
			Window dialogWindow = customDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = 600;
			lp.height = 600;
			dialogWindow.setAttributes(lp);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again each time the activity returns to the foreground. The check is
		// skipped while the update dialog is still on screen, so a second dialog never stacks on
		// the first.
		if (customDialog == null || !customDialog.isShowing()) {
			getBanBen();
		}
	}

	private void getLunbotu() {
		EncodeRequestParams params = new EncodeRequestParams();
		int[] flag = { 1 };
		// A new progress bar is made only when none exists yet or the previous one is hidden.
		if (progressBar == null || !progressBar.isShowing()) {
			progressBar = new SXSProgressBar(this, handler, params, 1, flag);
			progressBar.show();
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				break;
			case 1:
				progressBar.dismiss();
				entity_Start_Up = (Entity_Start_Up) msg.obj;
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quxiaoxiazai:
			customDialog.dismiss();
			break;
		case R.id.xiazai:
			// An empty download address starts nothing and leaves the dialog open.
			if (!banbenurl.equals("")) {
				new ApkDownLoad(this, banbenurl, "示例宝", "版本升级").execute();

			}
			break;
		default:
			break;
		}

	}

}
