/*
 * Lists the user's periodic-plan records under two tabs, ongoing (is_exit "0") and exited ("1"),
 * plus the totals invested and earned. Each request is an SXSProgressBar built with the shared
 * handler, its params and a flag. The handler takes the totals as a Base_Accumulated_Income in
 * message 40 and the list as a Base_Periodic_Plans in message 53. The field parametr records the
 * tab last asked for, so case 53 can highlight it through message 564 or 291. Both the back key
 * and the return button finish with result code 6.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.adapter.DqplanAdapter;
import com.jalrotix.SXS.view.MyListView;
import com.jalrotix.jalrotix_android_libs.Base.Base_Accumulated_Income;
import com.jalrotix.jalrotix_android_libs.Base.Base_Periodic_Plans;
import com.jalrotix.util.PrefsUtils;

import java.util.List;
import java.util.Map;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * 定期计划记录
 * 
 */
public class Dq_plan_record extends BaseActivity implements View.OnClickListener {
	private TextView investment_text;
	private TextView my_tab_textview;
	private TextView profit_text;
	private Base_Periodic_Plans periodic_Plans;
	private Button my_return_button;
	private MyListView listView;
	List<Map<String, Object>> list;
	DqplanAdapter adapter;
	TextView shouyitext, yituichutext;
	View shouyiview, ytcview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dqplanrecord);
		// Both requests start before init binds the views and the title that the handler's cases
		// 40 and 53 write to.
		getaccumulated();
		getuser_parameter("0");
		init();
		setclick();

	}

	private void init() {

		investment_text = (TextView) findViewById(R.id.investment_text);
		profit_text = (TextView) findViewById(R.id.profit_text);
		my_return_button = (Button) findViewById(R.id.my_return_button);
		my_return_button.setVisibility(View.VISIBLE);
		my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
		listView = (MyListView) findViewById(R.id.dingqiplanlist);
		LinearLayout chixushouyi = (LinearLayout) findViewById(R.id.chixushouyi);
		LinearLayout yituichu = (LinearLayout) findViewById(R.id.yituichu);

		// 加入返回上一页
		Button fanhui = (Button) findViewById(R.id.my_return_button);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.my_tab_textview);
		// This empty title is replaced right after by setclick, which runs later in onCreate.
		title.setText("");

		shouyiview = findViewById(R.id.cxsyview);
		ytcview = findViewById(R.id.ytcview);

		chixushouyi.setOnClickListener(this);
		yituichu.setOnClickListener(this);
		shouyitext = (TextView) findViewById(R.id.chixushouyitext);
		yituichutext = (TextView) findViewById(R.id.yituichutext);
		
		listView.setFocusable(false);
	}

	private void setclick() {
		my_return_button.setOnClickListener(this);
		my_tab_textview.setText("师傅化缘投资记录");
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with result code 6 so the caller can tell this screen closed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			this.setResult(6, intent);
			this.finish();
		}
		// Returns false for every key, including back after finishing, and never calls super.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chixushouyi:
			// parametr is set before the request so that case 53 highlights the matching tab.
			parametr = 0;
			getuser_parameter("0");

			break;
		case R.id.yituichu:
			parametr = 1;
			getuser_parameter("1");
			break;
		case R.id.my_return_button:
			Intent intent2 = new Intent();
			this.setResult(6, intent2);
			this.finish();
			break;
		default:
			break;
		}

	}

	private SXSProgressBar progressBar;
	private SXSProgressBar progressBar2;
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 291:
				// Message 291 marks the ongoing tab in red text and a red underline and resets the
				// exited tab to black text and a grey underline.
				shouyitext.setTextColor(Color.rgb(255, 82, 78));
				yituichutext.setTextColor(Color.rgb(0, 0, 0));

				shouyiview.setBackgroundColor(Color.rgb(255, 82, 78));
				ytcview.setBackgroundColor(Color.rgb(231, 233, 232));

				break;
			// Message 564 is the mirror of 291 and marks the exited tab.
			case 564:
				yituichutext.setTextColor(Color.rgb(255, 82, 78));
				shouyitext.setTextColor(Color.rgb(0, 0, 0));

				ytcview.setBackgroundColor(Color.rgb(255, 82, 78));
				shouyiview.setBackgroundColor(Color.rgb(231, 233, 232));
				break;
			case 0:
				if (progressBar != null && progressBar.isShowing()) {
					progressBar.dismiss();
				}
				break;

			case -1:
				Toast.makeText(Dq_plan_record.this, msg.obj + "",
						Toast.LENGTH_SHORT).show();
				break;
			// 累计收益
			case 40:
				// 关闭进度条
				progressBar2.dismiss();
				// The totals come in msg.obj; a null object is shown as a network toast.
				Base_Accumulated_Income income = (Base_Accumulated_Income) msg.obj;

				if (income != null) {
					// Only the first map is read, for its "dqamount" and "dqearnings" values.
					investment_text.setText(income.getMaps().get(0)
							.get("dqamount").toString());
					profit_text.setText(income.getMaps().get(0)
							.get("dqearnings").toString());
				} else {
					Toast.makeText(Dq_plan_record.this, "暂无网络，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case 53:
				// 关闭进度条
				progressBar.dismiss();
				periodic_Plans = (Base_Periodic_Plans) msg.obj;
				// parametr 1 (exited) posts 564, and any other value posts 291.
				if (parametr == 1) {
					hander.sendEmptyMessage(564);
				} else {
					hander.sendEmptyMessage(291);
				}
				for (int i = 0; i < periodic_Plans.getMaps().size(); i++) {
					if (!periodic_Plans.getMaps().get(i).get("progress")
							.contains("-/-")) {
						if (!"".equals(periodic_Plans.getMaps().get(i)
								.get("in_money"))) {
							periodic_Plans.getMaps().get(i).get("in_money");
						}
						if (!"".equals(periodic_Plans.getMaps().get(i)
								.get("accrual"))) {
							periodic_Plans.getMaps().get(i).get("accrual");
						}
					}
				}
				// A new adapter replaces the list on each response, so switching tabs shows only
				// the latest result.
				adapter = new DqplanAdapter(periodic_Plans, Dq_plan_record.this);
				listView.setAdapter(adapter);
				break;
			}
		};
	};
	/**
	 * Starts at 0, matching the ongoing-tab request made in onCreate.
	 */
	private int parametr = 0;

	// 定期理财累计理财
	private void getaccumulated() {
		// The totals request sends no parameters.
		final EncodeRequestParams params = new EncodeRequestParams();
		int[] flag = new int[] { 40 };
		// A new request starts only when no totals progress bar is showing.
		if (progressBar2 == null || !progressBar2.isShowing()) {
			progressBar2 = new SXSProgressBar(Dq_plan_record.this, hander,
					params, 40, flag);
			progressBar2.show();
		}
	}

	private void getuser_parameter(String string) {
		final EncodeRequestParams params = new EncodeRequestParams();
		// The user id comes from the "id_key" preference, and is_exit selects the tab: "0"
		// ongoing, "1" exited.
		params.put("user_id",
				PrefsUtils.get(this, "id_key", "").toString());
		params.put("is_exit", string);
		int[] flag = new int[] { 53 };
		// While the list progress bar is showing, another request is skipped, so quick tab taps do
		// not stack up.
		if (progressBar == null || !progressBar.isShowing()) {
			progressBar = new SXSProgressBar(Dq_plan_record.this, hander,
					params, 53, flag);
			progressBar.show();
		}

	}

}
