/*
 * Shows a pull-to-refresh list of entries fetched through an SXSProgressBar, which is given the
 * fragment's handler, request params and code 33. The handler's case 33 takes a Find_AQBZ_info
 * from msg.obj and turns each JSON object of its data array into a map in the shared list. It then
 * binds that list to a FindListAdapter and makes each row open a Find_dialog with the row's id and
 * title. onCreateView inflates the layout and fetches data only the first time, returning the
 * cached view afterwards. Pull-to-refresh clears the list and fetches again after a five-second
 * delay.
 */
package com.jalrotix.SXS.find;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorsadex.SXS.Base.BaseFragment;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.FindListAdapter;
import com.jalrotix.SXS.my.view.Find_dialog;
import com.jalrotix.SXS.my.view.PullToRefreshLayout;
import com.jalrotix.SXS.my.view.PullableListView;
import com.jalrotix.jalrotix_android_libs.Base.Find_AQBZ_info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class Find_Security_Fragment extends BaseFragment {

	/**
	 * Cached root view, so the layout is inflated and the first fetch happens only once per
	 * fragment instance.
	 */
	private View view;
	FindListAdapter adapter;
	/**
	 * Rows shown by the adapter, one map per JSON object with keys id, sins, pic, title and
	 * status; it is cleared and refilled in place.
	 */
	List<Map<String, Object>> list;

	PullToRefreshLayout relativeLayout;
	PullableListView listView;

	private SXSProgressBar progressBar; 

	Find_AQBZ_info anquan;
	SelectPicPopupWindow menuWindow;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is detached from its previous
		// container before being returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.find_activites_fragment, container,
					false);
			// 下拉更多控件
			relativeLayout = (PullToRefreshLayout) view
					.findViewById(R.id.listrefresh);

			// 设置监听器
			relativeLayout.setOnRefreshListener(new MyListener());

			listView = (PullableListView) view
					.findViewById(R.id.find_activites_fragment_listview);
			list = new ArrayList<Map<String, Object>>();
			
			getData();

		}
		return view;
	}

	// listview 刷新 和 加载的监听
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// This Handler is bound to the thread running the callback, so five seconds later the
			// indicator is closed and the reload starts on that same thread.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 刷新成功
					pullToRefreshLayout
							.refreshFinish(0);
					// Emptying and notifying first leaves the visible list blank until the new
					// result arrives in the handler.
					list.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// The screen may have closed in the five seconds.
					if (getActivity() != null) {
						getData();
					}
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}

		/**
		 * Load-more only closes its indicator after five seconds; no data is fetched or added.
		 */
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 加载成功
					pullToRefreshLayout
							.loadmoreFinish(0);

				}
			}.sendEmptyMessageDelayed(0, 5000);
		}

	}

	private void getData() {

		EncodeRequestParams params = new EncodeRequestParams();
		int[] ids = { 33 };
		// While a progress bar is still showing, a further call does nothing, so only one request
		// is pending at a time.
		if (progressBar == null || !progressBar.isShowing()) {
			progressBar = new SXSProgressBar(getActivity(), handler, params, 33, ids);
			progressBar.show();
		}
		
	}


	/**
	 * Bound to the thread that creates the fragment; what 0 only dismisses the progress bar, what
	 * 33 carries the result in obj.
	 */
	Handler	handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressBar != null) {
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
				}
				break;

			case 33:
				progressBar.dismiss();
				anquan = (Find_AQBZ_info) msg.obj;
				
				if (anquan != null) {
					// Rows left from an earlier result are dropped first, so a repeated result
					// replaces the list rather than appending to it.
					if (list!=null&&list.size() > 0) {
						list.clear();
						getData_result(anquan.getData());
						adapter.notifyDataSetChanged();
					} else {
						getData_result(anquan.getData());
					}

				}

				break;

			}
			
		
		}
		
	};
	
	
	/**
	 * 返回的json格式解析
	 * 
	 * @param jsonArray
	 */
	private void getData_result(JSONArray	jsonArray) {
				// If any of the five keys is missing, getString throws JSONException before
				// list.add, so that row is skipped and the loop goes on.
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					try {
						JSONObject json = (JSONObject) jsonArray.getJSONObject(i);

						map.put("id", json.getString("id"));
						map.put("sins", json.getString("sins"));
						map.put("pic", json.getString("pic"));
						map.put("title", json.getString("title"));
						map.put("status", json.getString("status"));

						list.add(map);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					adapter = new FindListAdapter(getActivity(), list, 3, listView);
					listView.setAdapter(adapter);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
							Find_dialog f = new Find_dialog();
							// Concatenating with an empty string turns a missing entry into the
							// text "null" instead of passing null on.
							f.dialogfind(getActivity(), list.get(position).get("id")
									+ "", list.get(position).get("title") + "");
						}
					});

				}
	}

	/**
	 * Both hooks do nothing here; data is reloaded only on first creation and through
	 * pull-to-refresh.
	 */
	@Override
	public void dbRefresh() {
	}
	@Override
	public void refresh() {
	}

	private android.view.View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			default:
				break;
			}
			
		}
	};

	
}
