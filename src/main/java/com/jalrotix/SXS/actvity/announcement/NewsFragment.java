/*
 * Shows a pull-to-refresh list of news entries fetched as JSON, and opens an entry's page when it
 * is tapped. initView sets up the list and calls MidLoader.fetchMid. If onResult gets "true", it
 * shows loading and posts the request to zxxxUrl under category. success parses the reply and
 * posts it to handler, which empties items and calls bindData. bindData fills items and attaches a
 * new FindListAdapter. Both refresh callbacks start again at fetchMid, so initial load and reloads
 * take the same path.
 */
package com.jalrotix.SXS.actvity.announcement;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.home.AnnouncementActivity;
import com.jalrotix.SXS.adapter.FindListAdapter;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseFragment;
import com.jalrotix.SXS.listener.PullRefreshListener;
import com.jalrotix.SXS.view.refreshview.ListRefreshContentView;
import com.jalrotix.SXS.view.refreshview.PullRefreshView;
import com.jalrotix.SXS.view.refreshview.SXSRefreshHeadView;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment implements HttpCallback,ActionListener,PullRefreshListener {
	/**
	 * success compares incoming categories with this value, so it must match the tag given to
	 * postRequest.
	 */
	private String category = "Find_News";
	private ListView listView;
	private List<Map<String, Object>> items ;
	private Object data;
	private PullRefreshView refreshView;
	@Override
	protected int getLayoutId() {
		return R.layout.layout_refresh;
	}

	@Override
	protected void initView() {
		refreshView = (PullRefreshView) findView(R.id.pullRefreshView1);
		refreshView.setContentView(new ListRefreshContentView(getActivity(),
				R.layout.layout_list_gray, R.id.layout_list_data));
		refreshView.setHeadView(new SXSRefreshHeadView(getActivity()));
		refreshView.setPullRefresh(this);

		listView = (ListView) findView(R.id.layout_list_data);
		items = new ArrayList<Map<String, Object>>();
		// items is created first so that any reply reaching bindData has a list to append to.
		MidLoader.fetchMid(getActivity(), this);
	}

	@Override
	public void onRefresh(boolean direction) {
		if (direction) {
			// On a true direction, the list is cleared and the adapter notified, so old rows
			// vanish before the new request.
			if(items.size()>0){
				items.clear();
				if (listView.getAdapter() instanceof FindListAdapter) {
					((FindListAdapter) listView.getAdapter()).notifyDataSetChanged();
				}
			}
			MidLoader.fetchMid(getActivity(), this);
		}
	}

	@Override
	public void onResult(Object objResult) {
		// The request is sent only when the result's text is exactly "true".
		if (("true").equals(objResult.toString())) {
			showLoading();
			AppHelper.getInstance().postRequest(getActivity(), this.category,
					0, this.category, this, ApiUrls.zxxxUrl, null,null, new String[] { "" });

		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		MidLoader.fetchMid(getActivity(), this);
	}

	@Override
	public void onFailure(String sign, String category, HttpEntity entity) {
		hideLoading();
		ToastUtils.showToast(getActivity(), getString(R.string.load_fail));
	}

	@Override
	public void success(String category, String response, HttpEntity entity) {
		try {
			// Replies with a null argument or another category are dropped without hiding the
			// loading indicator.
			if (null != response && null != entity && null != category) {
				if (this.category.equals(category)) {
					JSONObject data = new JSONObject(response);
					Message msg = new Message();
					msg.obj = data;
					// handler checks for this same code, so changing one requires changing the
					// other.
					msg.what = 32;
					handler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ConvertUtils.logException(getActivity(), e);
			hideLoading();
			ToastUtils.showToast(getActivity(), getString(R.string.load_fail));
		}

	}

	/**
	 * Tied to the looper of the thread that builds the fragment, which is where bindData then
	 * runs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 32){
				data = msg.obj;
				if(data != null){
					// Either branch binds into an emptied items, so a new reply replaces the
					// previous rows.
					if(items !=null && items.size() > 0){
						items.clear();
						bindData((JSONObject)data);
					}else{
						bindData((JSONObject)data);
					}

				}
			} 
		}
	};

	private void bindData(JSONObject jdata) {
		if(jdata.has("data")){
			try {
				// An empty data value hides the loading indicator and returns before the adapter is set.
				if (jdata.getString("data") == null || "".equals(jdata.getString("data"))) {
					hideLoading();
					return;
				}
				// The data value is taken as a string and parsed into a JSON array.
				JSONArray ja = new JSONArray(jdata.getString("data"));
				for(int i=0;i<ja.length();i++){
					// Each map holds only the keys among id, sins, pic, title and status that the
					// entry contains.
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject j=ja.optJSONObject(i);
					if(j.has("id")){
						map.put("id", j.optString("id"));
					}
					if(j.has("sins")){
						map.put("sins", j.optString("sins"));
					}
					if(j.has("pic")){
						map.put("pic", j.optString("pic"));
					}
					if(j.has("title")){
						map.put("title", j.optString("title"));
					}
					if(j.has("status")){
						map.put("status", j.optString("status"));
					}
					items.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ConvertUtils.logException(getActivity(), e);
			}
			// A parse error ends the loop early but still reaches this point, so the entries read
			// before it are displayed.
			final FindListAdapter lAdapter =new FindListAdapter(getActivity(), items, 2, listView);
			listView.setAdapter(lAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
					// Opens the entry at faxianContUrl plus its id, e.g. id "3" gives
					// faxianContUrl + "3". A missing title is passed as an empty string.
					AppHelper.getInstance().startPage(getActivity(), AnnouncementActivity.class,0,
							new String[] { "notice", "announcement" },
							new Object[] {ApiUrls.faxianContUrl+items.get(position).get("id"),items.get(position).get("title") != null ? items.get(position).get("title").toString() : "" });

				}
			});
			lAdapter.notifyDataSetChanged();
			// Loading is hidden here once the list is bound.
			hideLoading();
		} else {
			// A reply lacking a data key hides loading and keeps the existing list unchanged.
			hideLoading();
		}
	}

}
