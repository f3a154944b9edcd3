package com.jalrotix.SXS.product;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.SXS.Base.BaseActivity;

/**
 * 计划详情页：按传入的产品 id 和 sign 打开计划详情网页，标题为传入的 title
 */
public class XieYiBanBen extends BaseActivity implements View.OnClickListener {
	private Button my_return_button;
	private TextView my_tab_textview;
	private WebView xieyiweb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyibanben);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		my_return_button = (Button) findViewById(R.id.my_return_button);
		my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
		xieyiweb = (WebView) findViewById(R.id.xieyiweb);
	}

	@Override
	protected void initView() {
		my_return_button.setVisibility(View.VISIBLE);
		my_return_button.setOnClickListener(this);
		my_tab_textview.setText(getIntent().getStringExtra("title"));
		xieyiweb.removeJavascriptInterface("searchBoxJavaBridge_");
		xieyiweb.loadUrl(HttpUtils_Distribution.url_procude_jh + PrefsUtils.get(this, "Mid", "") + "/sign/"
				+ getIntent().getStringExtra("sign") + "/pid/" + getIntent().getStringExtra("id"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
