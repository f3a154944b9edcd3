/*
 * Shows one notice: it reads the notice URL and title from the launching intent, loads the URL in
 * a WebView and puts the title in the header. onCreate reads the extras before calling
 * findViewById, because that method starts the load with the notice field. Tapping the back button
 * finishes the activity.
 */
package com.jalrotix.SXS.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lorsadex.SXS.Base.BaseActivity;
import com.jalrotix.SXS.R;

public class Home_Notice_Content extends BaseActivity implements View.OnClickListener {
	private Button my_return_button;
	private TextView my_tab_textview;
	private WebView notice_context;
	private String notice="";
	private String gonggao="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_notice_content_activity);
		this.notice = getIntent().getExtras().getString("notice");
		this.gonggao = getIntent().getExtras().getString("gonggao");
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		
		my_return_button = (Button) findViewById(R.id.my_return_button);
		my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
		notice_context = (WebView) findViewById(R.id.notice_context);
		notice_context.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		// Drops the JavaScript interface that some Android versions register under this name,
		// before any page is loaded.
		notice_context.removeJavascriptInterface("searchBoxJavaBridge_");   
		notice_context.loadUrl(notice);
		
		
	}

	@Override
	protected void initView() {
		my_return_button.setVisibility(View.VISIBLE);
		my_return_button.setOnClickListener(this);
		my_tab_textview.setText(gonggao);
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}

}
