/*
 * Shows daily income. onCreate reads the "my_home_tab_day_amount" extra, starts a request through
 * an SXSProgressBar built with request code 39, then binds the views and shows the amount. Replies
 * come back through MyHandler: what 0 dismisses the bar, -1 shows msg.obj as a toast, and 39 casts
 * msg.obj to Base_yesterday_income and hands it to the list adapter. The handler is created first
 * so that getincome passes a non-null handler to the progress bar, and progressBar is shared
 * between the request and the reply handling.
 */
package com.jalrotix.SXS.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.adapter.My_Yesterday_in_Adapter;
import com.jalrotix.jalrotix_android_libs.Base.Base_yesterday_income;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * 
 * @Describe("每日收益页面")
 * @Name("My_Yesterday_Income_Activity.java")
 *
 */
public class My_Yesterday_Income_Activity extends BaseActivity implements
		View.OnClickListener {
	private TextView my_day_ince, my_tab_textview;
	private ListView yesterday_listview;
	private Button my_return_button;
	private String my_home_tab_day_amount = "";
	private Handler handler;
	private Base_yesterday_income income;
	private SXSProgressBar progressBar;
	private My_Yesterday_in_Adapter in_Adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new MyHandler();
		setContentView(R.layout.my_yesterday_income_activity);
		// getExtras() is null when the intent carries no extras, which throws here; a missing key
		// gives null from getString.
		my_home_tab_day_amount = getIntent().getExtras().getString("my_home_tab_day_amount");
		// The request starts before findViewById binds yesterday_listview, so case 39 in MyHandler
		// relies on running after onCreate has bound the views.
		getincome();
		findViewById();
		initView();

	}

	@Override
	protected void findViewById() {
		my_return_button = (Button) findViewById(R.id.my_return_button);
		my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
		my_day_ince = (TextView) findViewById(R.id.my_day_ince);
		yesterday_listview = (ListView) findViewById(R.id.yesterday_listview);

	}

	@Override
	protected void initView() {
		my_return_button.setVisibility(View.VISIBLE);
		my_return_button.setOnClickListener(this);
		my_tab_textview.setText("每日收益");
		my_day_ince.setText(my_home_tab_day_amount);
		

	}

	private void getincome() {
		EncodeRequestParams params = new EncodeRequestParams();
		// request mode 39: yesterday income
		int[] urlMode = { 39 };
		// Skips a new request while a progress bar is still showing, so repeated calls do not
		// stack dialogs or duplicate requests.
		if (progressBar == null || !progressBar.isShowing()) {
			// 39 is both the request code and the only urlMode entry, and matches the case 39
			// branch in MyHandler that reads the reply.
			progressBar = new SXSProgressBar(My_Yesterday_Income_Activity.this,handler, params, 39,urlMode);
			progressBar.show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:
			finish();
			break;
		default:
			break;

		}

	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				break;

			case -1:

				// Appending "" turns a null msg.obj into the text "null" instead of throwing.
				Toast.makeText(My_Yesterday_Income_Activity.this,msg.obj + "", Toast.LENGTH_SHORT).show();
				break;

			// Unlike case 0 this dismisses without a null check; getincome has already set
			// progressBar in onCreate, since it starts out null.
			case 39:
				progressBar.dismiss();
				income = (Base_yesterday_income) msg.obj;
				in_Adapter = new My_Yesterday_in_Adapter(My_Yesterday_Income_Activity.this, income);
				yesterday_listview.setAdapter(in_Adapter);
				break;

			}
		};

	}

}
