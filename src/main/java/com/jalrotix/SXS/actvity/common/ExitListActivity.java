/*
 * Shows the user's exitable investments in a pull-to-refresh list, ten rows per page, and opens a
 * detail screen when a row is tapped. Each load posts the request and starts a 100 ms timer. If no
 * response arrives by then, the handler shows the waiting state; either response callback cancels
 * the timer and removes the pending message. Successful responses turn each record into a map and
 * append it to dataList, which the adapter shares. A failure steps the page back so that page can
 * be requested again.
 */
package com.jalrotix.SXS.actvity.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.bean.ExitList;
import com.lorsadex.httplib.entity.bean.ExitListData;
import com.lorsadex.httplib.util.NetworkUtils;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.ExitMoneyListAdapter;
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
import java.util.Timer;
import java.util.TimerTask;

/** 可退出列表
 * 
 * */
public class ExitListActivity extends BaseActivity implements
		View.OnClickListener, HttpCallback, PullRefreshListener {
	private ListView listView;
	
	private ImageView returnButton;
	private TextView titleView;
	
	private PullRefreshView refreshView;
	
	
	private ExitMoneyListAdapter adapter;
	private RelativeLayout emptyView;
	/**
	 * The same list object is handed to the adapter, so clearing or appending here and then
	 * calling notifyDataSetChanged updates the screen; it is created in initView before the first
	 * load.
	 */
	private List<Map<String, Object>> dataList;
	
	/**
	 * Zero-based page index sent with each request: a pull-down sets it to 0, a pull-up adds 1,
	 * and a failure takes 1 away again.
	 */
	private int page=0;
	
	/**
	 * Re-read from preferences on every load and reused when a row is opened.
	 */
	public String userId;
	
	/**
	 * A new Timer is created by every loadPage call, and this field always holds the latest one.
	 */
	Timer timer;
	private TimerTask refreshTask;						//刷新计时任务
	
	/**
	 * A pull-down clears any shown rows and reloads page 0, also when the list is empty. A pull-up
	 * moves to the next page first, so the pages go 0, 1, 2 and so on.
	 */
	@Override
	public void onRefresh(boolean isPullDown) {
		if (isPullDown) {							//下拉刷新
			if (dataList.size() > 0) {				//有数据
				dataList.clear();	
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			page = 0;
			loadPage(page);
		} else {
			page++;									//上拉刷新
			loadPage(page);
			
		}
	}
	
	/**
	 * 加载具体数据
	 */
	private void loadPage(int page){
		// The stored "id" preference, or "" when absent, read again on every load.
		userId = PrefsUtils.get(this, "id", "").toString();
		// Sends is_exit "1", the user id, the page as text and a page size of "10"; for example,
		// the second pull-up sends page "2".
		AppHelper.getInstance().postRequest(this, "", 0, "", this,
				ApiUrls.user22Url, ExitList.class,
				new String[] { "is_exit","user_id","page","pagenum" },
				new String[] { "1",userId,page+"","10" });
		timer = new Timer();							//计时器
		refreshTask = new TimerTask() {					//计时任务
			@Override
			public void run() {
				handler.sendEmptyMessage(291);
			}
		};
		// If the response arrives within 100 ms, cancelWaitTimer cancels this task or removes its
		// message, so the waiting state is never shown.
		timer.schedule(refreshTask, 100);				//设置计时器
	}
	
	@Override
	protected void findViewById() {
		
		returnButton = (ImageView) findViewById(R.id.my_return_button);
		titleView = (TextView) findViewById(R.id.my_tab_textview);
		emptyView = (RelativeLayout) findViewById(R.id.act_exit_money_list_item_no);
	}
	
	@Override
	protected void initView() {
		titleView.setText(getString(R.string.exitlist_title));		//设置标题
		returnButton.setOnClickListener(this);
		refreshView = (PullRefreshView)findViewById(R.id.pullRefreshView1);
		// The list lives in the layout that ListRefreshContentView inflates, so the lookup of
		// listView below must come after this call.
		refreshView.setContentView(new ListRefreshContentView(this, R.layout.act_exit_list, R.id.layout_list_exit));
		refreshView.setHeadView(new SXSRefreshHeadView2(this));
		refreshView.setFootView(new SXSRefreshFootView2(this));
		refreshView.setPullRefresh(this);							//刷新监听
		listView = (ListView) findViewById(R.id.layout_list_exit);
		dataList = new ArrayList<Map<String, Object>>();
		// First load, with page still 0.
		loadPage(page);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a network, a toast is shown and no screen is opened.
				if (!NetworkUtils.isNetworkAvailable(ExitListActivity.this)) {
					ToastUtils.showToast(ExitListActivity.this, "当前没有网络，请链接您的网络");
				}else{
					// Row position indexes dataList directly, so dq_id is the row's "id" entry;
					// userId is the value read by the latest load.
					AppHelper.getInstance().startPage(ExitListActivity.this, ExitInvestActivity.class, 0, 
							new String[]{"dq_id","user_id","exit"},
							new Object[]{dataList.get(position).get("id").toString(),userId,"exit"});
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exit_money);
		// findViewById must run before initView, which sets the title text and click listener on
		// the views it finds.
		findViewById();
		initView();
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
	
	@Override
	public void onFailure(String where, String error, HttpEntity entity) {
		refreshView.finishRefresh("刷新失败");
		// Example: page 2 fails and becomes 1, so the next pull-up asks for 2 again; page 0 stays
		// 0.
		if (page > 0) {
			page--;
		}
		cancelWaitTimer();
		waitDismiss();
	}
	
	private void cancelWaitTimer() {
		if (timer != null) {
			timer.cancel();
		}
		// Also drops a message the timer has already queued but the handler has not yet handled.
		handler.removeMessages(291);
	}
	
	
	@Override
	public void success(String where, String string, HttpEntity entity) {
		refreshView.finishRefresh("刷新成功");
		cancelWaitTimer();
		// Rows are processed only when baseSuccess returns false.
		if (!baseSuccess(entity, true)) {
			// An "Error" key on the first page shows the empty view; on later pages the same key
			// falls through to the parsing branch below.
			if ("Error".equals(entity.getKey()) && page == 0) {  //无数据
				emptyView.setVisibility(View.VISIBLE);			//设置没有内容显示
				waitDismiss();
			}else{
				if (string != null) {
					try {
						if (entity.getObject() != null) {
							ExitList  exitList = (ExitList) entity.getObject();
							for (int i = 0; i < exitList.getData().size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								ExitListData exitListData = exitList.getData().get(i);
								map.put("id",  exitListData.getId());
								map.put("deal_id",  exitListData.getDeal_id());
								map.put("chmark",  exitListData.getChmark());  //标的名
								map.put("in_money",  exitListData.getIn_money());
								// An empty accrual is stored as "0" so the row always has a value.
								if ("".equals(exitListData.getAccrual())) {
									map.put("accrual", "0");
								}else{
									map.put("accrual",  exitListData.getAccrual()); //待收收益
								}
								map.put("due_time",  exitListData.getDue_time());
								map.put("deal_term",  exitListData.getDeal_term());
								map.put("deal_no",  exitListData.getDeal_no());//借款编号
								map.put("state",  exitListData.getState());
								dataList.add(map);
							}
							// The adapter is created with the first batch of rows; later batches
							// only notify it.
							if (adapter == null) {
								adapter = new ExitMoneyListAdapter(this, dataList);
								listView.setAdapter(adapter);
							}else {
								adapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even after a caught exception, but not when string is null.
					waitDismiss();
				}
				
			}
		}
	}
	
	/**
	 * 计时结束后显示等待状态并取消计时
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 291 is the code sent by loadPage's timer and removed in cancelWaitTimer.
			if (msg.what == 291) {
				loadDataWait();
				// Cancelling after the one run ends the timer's thread.
				refreshTask.cancel();
				timer.cancel();
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking; each start here is paired with the end in onPause.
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
