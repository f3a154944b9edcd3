/*
 * Shows a paged list of investment records for one deal, fetched from the server and appended as
 * the user pulls to load more. onCreate reads the deal id, then initViews wires the pull-refresh
 * view and requests page 0. Each request goes through loadPage, and the answer comes back to
 * success or onFailure. success decrypts the payload, adds the rows to the shared dataList and
 * rebinds the adapter. pageIndex and dataList are shared across these callbacks, so refresh,
 * load-more and the rollback in onFailure must keep them in step.
 */
package com.jalrotix.SXS.actvity.investment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.TradeNo;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.InvestmentListAdapter;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.listener.PullRefreshListener;
import com.jalrotix.SXS.view.refreshview.PullRefreshView;
import com.jalrotix.SXS.view.refreshview.ListRefreshContentView;
import com.jalrotix.SXS.view.refreshview.SXSRefreshFootView2;
import com.jalrotix.SXS.view.refreshview.SXSRefreshHeadView2;
import com.jalrotix.util.HexCipher;
import com.jalrotix.util.ConvertUtils;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投资记录列表
 */
public class InvestmentlistActivity extends BaseActivity implements View.OnClickListener,
		HttpCallback, PullRefreshListener {

	private PullRefreshView pullRefreshView;
	private ListView listView;
	/**
	 * Zero-based page number sent with the next request; a refresh resets it to 0 and load-more
	 * raises it by one.
	 */
	private int pageIndex = 0;
	private String dealId;
	/**
	 * Holds every row loaded so far across pages, as maps with the keys id, invest_user, in_money
	 * and in_date.
	 */
	private List<Map<String, String>> dataList;

	private void initViews() {
		pullRefreshView = (PullRefreshView) findViewById(R.id.pullRefreshView1);
		ListRefreshContentView refreshContentView = new ListRefreshContentView(
				this, R.layout.layout_list, R.id.layout_list_data);
		pullRefreshView.setContentView(refreshContentView);
		pullRefreshView.setHeadView(new SXSRefreshHeadView2(this));
		pullRefreshView.setFootView(new SXSRefreshFootView2(this));
		pullRefreshView.setPullRefresh(this);
		listView = (ListView) findViewById(R.id.layout_list_data);
		dataList = new ArrayList<Map<String, String>>();

		ImageView button = (ImageView) this.findViewById(R.id.my_return_button);
		TextView view = (TextView) this.findViewById(R.id.my_tab_textview);
		view.setText("投资记录");
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		// With no network the screen closes at once, so no request is sent and the list is never
		// shown.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, getString(R.string.inve_new));
			finish();
		} else {
			loadPage(pageIndex);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.investmentlist);
		// dealId must be set before initViews, because initViews may call loadPage right away and
		// send it as deal_id.
		dealId = getIntent().getStringExtra("id");
		initViews();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void findViewById() {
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

	private void loadPage(int page) {
		// Asks for 20 rows per page; sign and deal_term are read again from the intent extras on
		// every call.
		AppHelper.getInstance().postRequest(this, "getjsonData",
				0, "", this, ApiUrls.deal06Url, TradeNo.class,
				new String[] { "deal_id", "page", "pagenum", "sign",
						"deal_term" },
				new String[] { dealId, "" + page, "20",
						getIntent().getExtras().getString("sign"),
						getIntent().getExtras().getString("deal_term") });

	}

	@Override
	public void onRefresh(boolean isRefresh) {
		if (isRefresh) {
			// 下拉刷新：清空列表并从第一页重新加载
			if (dataList.size() > 0) {
				dataList.clear();
				if (listView.getAdapter() instanceof InvestmentListAdapter) {
					((InvestmentListAdapter) listView.getAdapter()).notifyDataSetChanged();
				}
			}
			pageIndex = 0;
			loadPage(pageIndex);
		} else {
			// Pages are numbered from 0. The index advances before the request and is rolled
			// back in onFailure().
			pageIndex++;
			loadPage(pageIndex);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onFailure(String s, String msg, HttpEntity entity) {
		ToastUtils.showToast(this, msg);
		// The guard keeps the index at 0 when the first page fails, so a failed refresh and a
		// failed first load both retry page 0.
		if (pageIndex > 0) {
			pageIndex--;
		}
		// The refresh view is closed on both outcomes, so the user can pull again after a failure.
		pullRefreshView.finishRefresh("刷新失败");
	}

	@Override
	public void success(String s, String response, HttpEntity entity) {
		pullRefreshView.finishRefresh("刷新成功");
		if (response != null) {
			try {
				// The body is parsed only when baseSuccess returns false. Its Key field then
				// either equals Error, and MSG is shown, or holds the encrypted payload.
				if (!baseSuccess(entity, true)) {

					JSONObject jsonObject = new JSONObject(response);
					if ("Error".equals(jsonObject.getString("Key"))) {
						ToastUtils.showToast(this, jsonObject.getString("MSG"));
					} else {

						// 用本地保存的密钥解密返回数据
						String json = HexCipher
								.getInstance()
								.decrypt(
										jsonObject.getString("Key"),
										"" + PrefsUtils.get(this, "houqi",
												""));
						JSONObject js = new JSONObject(json);
						JSONArray jsonArray = js.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							JSONObject js1 = jsonArray.getJSONObject(i);
							map.put("id", js1.getString("id"));
							map.put("invest_user", js1.getString("invest_user"));
							map.put("in_money", js1.getString("in_money"));
							map.put("in_date", js1.getString("in_date"));
							dataList.add(map);
						}
						// A new adapter is built over the whole accumulated list each time, so
						// earlier pages stay visible after a load-more.
						InvestmentListAdapter adapter = new InvestmentListAdapter(
								dataList, this);
						listView.setAdapter(adapter);
						// Only after more than one page, for example 40 rows, does the list move
						// its selection to the end, near the newly added rows.
						if (dataList.size() > 20) {
							listView.setSelection(dataList.size());
						}
					}

				}
			} catch (Exception e) {
				// Parse or decrypt errors are only logged. Rows already added before the error
				// stay in dataList, but the adapter is not rebound.
				e.printStackTrace();
				ConvertUtils.logException(this, e);
			}
		}

	}
}
