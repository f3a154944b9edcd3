/*
 * Shows the user's fund flow records, twenty per page, in a pull-to-refresh list filtered by a
 * type chosen from a drop-down under the title. loadRecords stores the type, clears the rollback
 * flag and sends the request. On success, items for page 0 replace the adapter's contents and
 * items for later pages are appended. On failure, the page steps back and pageRolledBack is set,
 * so a retry through onRefresh() asks for the same page. Choosing a filter resets the page to 0,
 * checks that row's checkbox, renames the title and reloads.
 */
package com.jalrotix.SXS.actvity.common;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.FlowRecordAdapter;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.listener.PullRefreshListener;
import com.jalrotix.SXS.view.refreshview.ListRefreshContentView;
import com.jalrotix.SXS.view.refreshview.PullRefreshView;
import com.jalrotix.SXS.view.refreshview.SXSRefreshFootView2;
import com.jalrotix.SXS.view.refreshview.SXSRefreshHeadView2;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 收支记录
 * 
 * */
public class FundFlowRecordActivity extends BaseActivity implements
		View.OnClickListener, HttpCallback, PullRefreshListener {
	
	private TextView tabTitle;
	private ImageView tabArrow;
	private ListView listView;
	private PullRefreshView refreshView;
	private FlowRecordAdapter adapter;
	private PopupWindow filterPopup;
	private FilterMenuListener menuListener;
	private List<ImageView> filterCheckboxes;
	/**
	 * Sent as pagenum, so page n holds records n*20 to n*20+19.
	 */
	private int pageSize = 20;
	private int page = 0;    //页数
	/**
	 * Set only when onFailure steps the page back, and cleared by every loadRecords call.
	 */
	private boolean pageRolledBack;
	/**
	 * Type of the latest request, 0 to 4, reused by every refresh so paging keeps the chosen
	 * filter.
	 */
	private int currentType;
	
	private void loadRecords(int type) {
		currentType = type;
		pageRolledBack = false;
		// Sends the stored user id ("" when absent), the type, the page size and the page number,
		// in that order.
		AppHelper.getInstance().postRequest(this, "fundFlowRecord", 10, "", this, ApiUrls.user29Url,
				null, new String[] { "user_id","type","pagenum","page" },
				new String[] { ""+PrefsUtils.get(this,"id",""),type+"",pageSize+"",page+"" });
	}
	
	@Override
	protected void findViewById() {
		refreshView = (PullRefreshView) findViewById(R.id.pullRefreshView1);
		// The list sits in the layout inflated by ListRefreshContentView, so listView is looked up
		// only after this.
		refreshView.setContentView(new ListRefreshContentView(this, R.layout.layout_list, R.id.layout_list_data));
		refreshView.setHeadView(new SXSRefreshHeadView2(this));
		refreshView.setFootView(new SXSRefreshFootView2(this));
		refreshView.setPullRefresh(this);//刷新监听
		listView = (ListView) findViewById(R.id.layout_list_data);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);  //去外边阴影
		tabTitle = (TextView) findViewById(R.id.my_tab_textview);
		tabTitle.setOnClickListener(this);
		tabArrow = (ImageView) findViewById(R.id.my_tab_img);
		tabArrow.setVisibility(View.VISIBLE);
		tabArrow.setImageResource(R.drawable.down_arrow);
		// The adapter starts empty and is attached once; later responses only replace or add its
		// items.
		adapter = new FlowRecordAdapter(new ArrayList<>());
		listView.setAdapter(adapter);
	}
	
	@SuppressLint("InflateParams")
	private void showFilterPopup(View view) {
		// The popup and its checkbox list are built on the first tap and kept; later taps only
		// show it again.
		if (null == filterPopup) {
			filterCheckboxes = new ArrayList<ImageView>();
			int windowWidth = AppUtils.getScreenSize(this)[0];
			View popupView = this.getLayoutInflater().inflate(R.layout.pop_my_fund_flow_record, null);
			// Passing true makes the popup focusable, so it takes input while open.
			filterPopup = new PopupWindow(view, windowWidth, LayoutParams.WRAP_CONTENT, true);
			menuListener = new FilterMenuListener(filterPopup);
			
			popupView.findViewById(R.id.my_fund_flow1).setOnClickListener(menuListener);
			popupView.findViewById(R.id.my_fund_flow2).setOnClickListener(menuListener);
			popupView.findViewById(R.id.my_fund_flow3).setOnClickListener(menuListener);
			popupView.findViewById(R.id.my_fund_flow4).setOnClickListener(menuListener);
			popupView.findViewById(R.id.my_fund_flow5).setOnClickListener(menuListener);
			
			// List order matches the index given to highlightFilter: image1 is 0 and image5 is 4.
			filterCheckboxes.add((ImageView) popupView.findViewById(R.id.my_fund_flow_image1));
			filterCheckboxes.add((ImageView) popupView.findViewById(R.id.my_fund_flow_image2));
			filterCheckboxes.add((ImageView) popupView.findViewById(R.id.my_fund_flow_image3));
			filterCheckboxes.add((ImageView) popupView.findViewById(R.id.my_fund_flow_image4));
			filterCheckboxes.add((ImageView) popupView.findViewById(R.id.my_fund_flow_image5));
			
			filterPopup.setContentView(popupView);
			
			// Translucent black backdrop; together with setOutsideTouchable(true), a touch outside
			// the popup closes it.
			ColorDrawable drawable = new ColorDrawable(0x90000000);
			filterPopup.setBackgroundDrawable(drawable);
			filterPopup.setAnimationStyle(R.style.PopMenuAnimation);
			filterPopup.setOutsideTouchable(true);
		}
		// Anchored just below the tapped title.
		filterPopup.showAsDropDown(view);
	}
	
	@Override
	protected void initView() {
		// First load uses type 0 and page 0.
		loadRecords(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fund_flow_record);
		initHeadView(R.string.fund_flow_record);
		findViewById();
		initView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_tab_textview:
			showFilterPopup(v);
			break;
		default:
			break;
		}
	}
	
	private class FilterMenuListener implements View.OnClickListener {
		private PopupWindow popupWindow;
		
		public FilterMenuListener(PopupWindow popupWindow) {
			this.popupWindow = popupWindow;
		}
		
		/**
		 * Sets every checkbox off, then turns on the one at idx (0 to 4), so exactly one stays
		 * checked. filterCheckboxes is filled when the popup is built, which happens before this
		 * listener can be clicked.
		 */
		public void highlightFilter(int idx){
			int size = filterCheckboxes.size();
			for (int i = 0; i < size; i++) {
				ImageView imageView = filterCheckboxes.get(i);
				imageView.setImageResource(R.drawable.checkbox_off);
			}
			
			ImageView imageView = filterCheckboxes.get(idx);
			imageView.setImageResource(R.drawable.checkbox_on);
		}
		
		@Override
		public void onClick(View v) {
			// Every filter choice starts again from the first page, so the success callback
			// replaces the rows of the old filter.
			page = 0;
			switch (v.getId()) {
			case R.id.my_fund_flow1:
				highlightFilter(0);
				initHeadView("全部");
				loadRecords(0);
				break;
			case R.id.my_fund_flow2:
				highlightFilter(1);
				initHeadView("充值");
				loadRecords(1);
				break;
			case R.id.my_fund_flow3:
				highlightFilter(2);
				initHeadView("提现");
				loadRecords(2);
				break;
			case R.id.my_fund_flow4:
				highlightFilter(3);
				initHeadView("投资");
				loadRecords(3);
				break;
			case R.id.my_fund_flow5:
				highlightFilter(4);
				initHeadView("回收");
				loadRecords(4);
				break;
			default:
				break;
			}
			// The popup closes after any click, including unknown ids.
			if (null != popupWindow) {
				popupWindow.dismiss();
			}
		}
		
	}
	
	@Override
	public void onFailure(String where, String error, HttpEntity entity) {
		// Failure closes the load-more footer, while success closes the refresh header. The page
		// steps back so the next pull-up asks for the page that failed.
		refreshView.finishLoadMore("刷新失败");
		if (page > 0) {
			page--;
			pageRolledBack = true;
		}
		showNotWorkDialog();
		ToastUtils.showToast(this, error);
	}
	
	@Override
	public void onRefresh() {
		// The page is not reset here; the page that failed is requested again with the current
		// filter.
		if (pageRolledBack) page++;
		loadRecords(currentType);
	}
	
	@Override
	public void onResume() {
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
	
	@Override
	public void success(String where, String string, HttpEntity entity) {
		refreshView.finishRefresh("刷新成功");
		if (!baseSuccess(entity, true)) {
			// Page 0 (a pull-down, a new filter or the first load) replaces the list; any other
			// page appends, so page 1 adds records 20 to 39 after the first twenty.
			if (page == 0) {
				adapter.setItems(getJSONObjects(entity, true));
			} else {
				adapter.addItems(getJSONObjects(entity, true));
			}
		}
	}

	@Override
	public void onRefresh(boolean isPullDown) {
		// A pull-down keeps the current filter but restarts at page 0.
		if (isPullDown) {
			page = 0;
			loadRecords(currentType);
		} else {
			// A pull-up asks for the next page of the same filter.
			page++;
			loadRecords(currentType);
		}
	}
	
	
}
