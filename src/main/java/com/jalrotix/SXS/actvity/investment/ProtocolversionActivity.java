/*
 * Shows an agreement page in a WebView, with a progress bar that follows loading. The URL is built
 * from the "time" and "id" intent extras plus the stored "id" preference. All setup happens in
 * onCreate; findViewById and initView are left empty.
 */
package com.jalrotix.SXS.actvity.investment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.PrefsUtils;

/**
 * 协议公告详情
 */
public class ProtocolversionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_announcement);
		Intent conintent = this.getIntent();
		String time = conintent.getStringExtra("time");
		ImageView backButton = (ImageView) this
				.findViewById(R.id.my_return_button);
		backButton.setVisibility(View.VISIBLE);
		WebView wv_notice_context = (WebView) this
				.findViewById(R.id.act_announcement_wv_notice_context);
		TextView textView = (TextView) this.findViewById(R.id.my_tab_textview);
		this.progressBar = (ProgressBar) findViewById(R.id.act_announcement_progressBar);
		textView.setText("示例平台用户协议");
		// Draws the WebView in a software layer instead of hardware.
		wv_notice_context.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Removes the JavaScript interface that older Android WebViews register under this name.
		wv_notice_context.removeJavascriptInterface("searchBoxJavaBridge_");

		// A missing stored id becomes "0", so the URL always has a user_id segment.
		String mid = PrefsUtils.get(this, "id","").toString();
		if("".equals(mid)){
			mid = "0";
		}
		// Exact string match; any unlisted time loads "". For example, time "3", id "8", mid "0"
		// give indexApiUrl + "/agreement/limit/3/pid/8/user_id/0".
		if (time.equals("0")) {
			wv_notice_context.loadUrl(ApiUrls.indexApiUrl+"/agreement/limit/0/" + "/pid/"
					+ conintent.getExtras().getString("id")+"/user_id/"+mid);
		} else if (time.equals("3")) {
			wv_notice_context.loadUrl(ApiUrls.indexApiUrl+"/agreement/limit/3" + "/pid/"
					+ conintent.getExtras().getString("id")+"/user_id/"+mid);
		} else if (time.equals("7")) {
			wv_notice_context.loadUrl(ApiUrls.indexApiUrl+"/agreement/limit/7" + "/pid/"
					+ conintent.getExtras().getString("id")+"/user_id/"+mid);
		} else if (time.equals("12")) {
			wv_notice_context.loadUrl(ApiUrls.indexApiUrl+"/agreement/limit/12" + "/pid/"
					+ conintent.getExtras().getString("id")+"/user_id/"+mid);
		} else if (time.equals("6")) {
			wv_notice_context.loadUrl(ApiUrls.indexApiUrl+"/agreement/limit/6" + "/pid/"
					+ conintent.getExtras().getString("id")+"/user_id/"+mid);
		} else if (time.equals("10")) {
			wv_notice_context.loadUrl(ApiUrls.indexApiUrl+"/agreement/limit/100" + "/pid/"
					+ conintent.getExtras().getString("id")+"/user_id/"+mid);
		} else {
			wv_notice_context.loadUrl("");
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Mirrors the page's load progress (0–100) in the bar.
		wv_notice_context.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int i) {
				super.onProgressChanged(view, i);
				progressBar.setProgress(i);
				// At 100 the bar is hidden, and any lower value shows it again, so it reappears
				// when a new load starts.
				if (i == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/** 进度条 **/
	private ProgressBar progressBar;

	/**
	 * Empty: all view binding is done in onCreate.
	 */
	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {
	}
	@Override
	public void onResume() {
		// Analytics page tracking, paired with onPause.
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}
 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
