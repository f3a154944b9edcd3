/*
 * Lists the loan projects across which one investment's money is spread, twenty per page in a
 * pull-to-refresh list, with a count line above it. The investment id comes from the "dq_id"
 * intent extra and is sent with every request. A decoded response appends one map per project to
 * dataList, which the adapter shares. A response without a decoding key is read as raw JSON to
 * show either the empty layout or the server's message. A failure steps the page back so the next
 * pull-up asks for that page again.
 */
package com.jalrotix.SXS.actvity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.InvestmentProjectdate;
import com.lorsadex.httplib.entity.Projectdate;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.InvestmentProjectAdapter;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.listener.PullRefreshListener;
import com.jalrotix.SXS.view.refreshview.ListRefreshContentView;
import com.jalrotix.SXS.view.refreshview.PullRefreshView;
import com.jalrotix.SXS.view.refreshview.SXSRefreshFootView2;
import com.jalrotix.SXS.view.refreshview.SXSRefreshHeadView2;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestmentProject extends BaseActivity  implements View.OnClickListener,HttpCallback, PullRefreshListener{
	/**
	 * Rows shared with the adapter, each with the keys loan_deal_no, agreement_url, info_url and
	 * invest_money.
	 */
	private List<Map<String, String>> dataList;
	private InvestmentProjectAdapter adapter;
	private int page = 0;
	private ListView listView;
	private TextView numberText;
	/**
	 * Read once in initView and sent with every page request.
	 */
	private String projectId;
	private PullRefreshView refreshView;			//需要刷新及加载的试图
	/**
	 * contentLayout is made visible on decoded data; emptyLayout replaces it only when the first
	 * response brings no rows.
	 */
	LinearLayout contentLayout,emptyLayout;			//内容和空显示布局
	View divider;									//分割线
	
	@Override
	public void onRefresh(boolean isPullDown) {
		// A pull-down clears any rows shown and reloads from the first page. A
		// pull-up advances the page first.
		if (isPullDown) {							//下拉刷新
			if (dataList.size() > 0) {				//有数据
				dataList.clear();	
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			page = 0;
			// Reloads the first page for the same investment.
			loadProjects(projectId,page);
		} else {
			page++;									//上拉刷新
			loadProjects(projectId,page);
		}
	}
	
	@Override
	protected void findViewById() {
		ImageView returnButton = (ImageView) findViewById(R.id.my_return_button);
		returnButton.setOnClickListener(this);

		TextView titleView = (TextView) findViewById(R.id.my_tab_textview);
		titleView.setText("匹配债权");  //设置标题
		numberText =(TextView) findViewById(R.id.numer);
		contentLayout = (LinearLayout) findViewById(R.id.layout);
		emptyLayout = (LinearLayout) findViewById(R.id.writelayout);
		divider = (View) findViewById(R.id.imageline);
	}
	
	@Override
	protected void initView() {
		dataList = new ArrayList<Map<String, String>>();
		refreshView = (PullRefreshView)findViewById(R.id.pullRefreshView1);
		refreshView.setContentView(new ListRefreshContentView(this, R.layout.layout_list, R.id.layout_list_data));
		refreshView.setHeadView(new SXSRefreshHeadView2(this));
		refreshView.setFootView(new SXSRefreshFootView2(this));
		refreshView.setPullRefresh(this);//刷新监听
		listView = (ListView) findViewById(R.id.layout_list_data);

		projectId = getIntent().getStringExtra("dq_id");

		loadProjects(projectId,page);
	}
	
	private void loadProjects(String deqid,int page) {
		// Keeps the text before the first "/Index" of the index URL as the base and appends the
		// debt path to it; if "/Index" does not occur, split[0] is the whole URL.
		String[] split = ApiUrls.indexApiUrl.split("/Index");
		// Sends the investment id, the page, a page size of "20" and the stored user id ("" when
		// absent).
		AppHelper.getInstance().postRequest(this, "", 0, "", this,
				split[0]+"/InvestRecord/clientDebt/auth_id/", InvestmentProjectdate.class,
				new String[] { "dq_id","page","pagenum","user_id"},
				new String[] { deqid,page+"",20+"",""+PrefsUtils.get(this,"id","") });
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return_button:// 返回
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.investmentproject);
		findViewById();
		initView();
	}
	@Override
	public void onFailure(String where, String error, HttpEntity entity) {
		// Example: a failed page 3 becomes 2, so the next pull-up asks for 3 again; page 0 stays
		// 0.
		if (page > 0) {
			page--;
		}
		refreshView.finishRefresh("刷新失败");
	}
	@Override
	public void success(String where, String string, HttpEntity entity) {
		// The refresh indicator is closed for every response.
		boolean failed = baseSuccess(entity, true);
		refreshView.finishRefresh(failed ? "刷新失败" : "刷新成功");
		if (!failed) {
			// A decoding key means entity holds a typed InvestmentProjectdate; otherwise the raw
			// string is parsed below.
			if (string != null && entity.getDecodingKey() != null) {
				contentLayout.setVisibility(View.VISIBLE);
				InvestmentProjectdate object = (InvestmentProjectdate) entity.getObject();
				// The count comes from the server's number field, not from the rows loaded so far.
				numberText.setText("资金分布在"+object.getNumber()+"笔贷款项目中");
				for (int i = 0; i < object.getData().size(); i++) {
					Projectdate date = object.getData().get(i);
					Map<String, String> listmap = new HashMap<String, String> ();

					listmap.put("loan_deal_no", date.getLoan_deal_no());
					listmap.put("agreement_url", date.getAgreement_url());
					listmap.put("info_url", date.getInfo_url());

					listmap.put("invest_money", date.getInvest_money());       //金额
					
					dataList.add(listmap);
				}
				// The adapter is created with the first rows; later pages only notify it.
				if (adapter == null) {
					adapter = new InvestmentProjectAdapter(InvestmentProject.this, dataList);
					listView.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
			}else if (string != null) {
				try {
					JSONObject jsonObject = new JSONObject(string);
					// "Error" before any row is shown switches to the empty layout; on a later
					// page it leaves the rows in place and shows the MSG text in a toast.
					if ("Error".equals(jsonObject.getString("Key")) && dataList.size()<=0) {  //无数据
						contentLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}else{
						ToastUtils.showToast(InvestmentProject.this, jsonObject.getString("MSG"));
					}
				} catch (JSONException e) {
					// A parse failure is only printed, and the layouts stay as they were.
					e.printStackTrace();
				}
			}
		}			
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, paired with the end call in onPause.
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
