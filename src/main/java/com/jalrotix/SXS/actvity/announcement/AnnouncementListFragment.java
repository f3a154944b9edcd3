/*
 * Shows a pull-to-refresh list of announcements and opens the tapped one in AnnouncementActivity.
 * Each load first requests the Mid through MidLoader. onResult then posts the list request under
 * requestTag, and success parses the body and hands it to handler as message 33. The handler
 * clears notices and rebuilds the rows in loadNotices. notices backs both the adapter and the
 * click handler, so a row position in the view maps straight to its entry. initView must run
 * first, since it creates notices, which both the refresh path and the response path use.
 */
package com.jalrotix.SXS.actvity.announcement;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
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

public class AnnouncementListFragment extends BaseFragment implements HttpCallback, ActionListener, PullRefreshListener {

    private PullRefreshView refreshView;
    private ListView listView;
    /**
     * Filled only by loadNotices and emptied by the handler or by onRefresh(boolean); each row is
     * a map with up to five string keys: id, sins, pic, title and status.
     */
    List<Map<String, Object>> notices;
    private Object response;
    /**
     * Sent as the request tag in onResult and compared in success, so responses carrying any other
     * tag are ignored.
     */
    private String requestTag = "Find_Security";

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * fragment, so list rebuilding runs on that thread, whichever thread delivered success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    response = msg.obj;
                    if (response != null) {
                        // Clearing first makes a second response replace the rows instead of
                        // appending to them; both branches then parse the same response.
                        if (notices != null && notices.size() > 0) {
                            notices.clear();
                            loadNotices((JSONObject) response);
                        } else {
                            loadNotices((JSONObject) response);
                        }
                    }
                    break;
            }

        }
    };

    /**
     * 获取 Mid 后回调，请求公告列表
     */
    @Override
    public void onResult(Object state) {
        // Only a state whose string form is "true" starts the request; any other state leaves the
        // list as it is and shows no loading indicator.
        if ("true".equals(state.toString())) {
            showLoading();
            AppHelper.getInstance().postRequest(getActivity(),
                    requestTag, 0x00, requestTag, this, ApiUrls.zjaqUrl, null, null, new String[]{""});
        }
    }

    @Override
    public void onRefresh(boolean visible) {
        if (visible) {
            // Emptying the list and notifying the adapter removes stale rows at once, before the
            // new Mid and list response come back.
            if (notices.size() > 0) {
                notices.clear();
                if (listView.getAdapter() instanceof BaseAdapter) {
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
            }
            MidLoader.fetchMid(getActivity(), this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh;
    }

    @Override
    protected void initView() {
        refreshView = (PullRefreshView) findView(R.id.pullRefreshView1);
        //设置内容需要的View
        refreshView.setContentView(new ListRefreshContentView(getActivity(), R.layout.layout_list_gray, R.id.layout_list_data));
        //设置上拉下拉刷新View
        refreshView.setHeadView(new SXSRefreshHeadView(getActivity()));
        refreshView.setPullRefresh(this); // 只用了下拉刷新

        listView = (ListView) findView(R.id.layout_list_data);
        // Created before fetchMid starts, so the response path finds a list to clear and fill.
        notices = new ArrayList<>();

        MidLoader.fetchMid(getActivity(), this);
    }

    @Override
    public void onRefresh() {
        // The pull-to-refresh path runs the same Mid-then-request chain as the first load.
        super.onRefresh();
        MidLoader.fetchMid(getActivity(), this);


    }

    @Override
    public void onFailure(String requestTag, String t, HttpEntity httpResult) {
        hideLoading();
        ToastUtils.showToast(getActivity(), getString(R.string.load_fail));
    }

    @Override
    public void success(String requestTag, String responseString, HttpEntity httpResult) {
        try {
            // Responses with another tag or a null body are dropped silently. A body that is not
            // valid JSON is logged, reported as a load failure, and nothing is posted.
            if (responseString != null && httpResult != null
                    && requestTag != null && this.requestTag.equals(requestTag)) {
                // Message 33 is the only case the handler's switch matches; a message with any
                // other what value would be ignored.
                JSONObject jsonObject = new JSONObject(responseString);
                Message message = new Message();
                message.obj = jsonObject;
                message.what = 33;
                handler.sendMessage(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ConvertUtils.logException(getActivity(), e);
            hideLoading();
            ToastUtils.showToast(getActivity(), getString(R.string.load_fail));
        }
    }

    /**
     * Adds one map per element of "data". If "data" is missing, null or "", the method hides the
     * loading indicator and returns before any adapter is set. The string is parsed again as an array, so
     * "data" can hold an array or a string containing one.
     */
    private void loadNotices(JSONObject response) {
        if (response.has("data")) {
            JSONArray list = null;
            try {
                if (response.getString("data") != null) {
                    if (!"".equals(response.getString("data"))) {
                        list = new JSONArray(response.getString("data"));

                        // Each array element becomes one map even when none of the five keys is
                        // present, so the row count equals the array length. For example, data
                        // "[{\"id\":\"5\",\"title\":\"A\"}]" yields one map {id=5, title=A}.
                        for (int i = 0; i < list.length(); i++) {
                            Map<String, Object> data = new HashMap<>();
                            JSONObject jdata = list.optJSONObject(i);
                            if (jdata.has("id")) {
                                String id = jdata.optString("id");
                                data.put("id", id);
                            }
                            if (jdata.has("sins")) {
                                String sins = jdata.optString("sins");
                                data.put("sins", sins);
                            }
                            if (jdata.has("pic")) {
                                String pic = jdata.optString("pic");
                                data.put("pic", pic);
                            }
                            if (jdata.has("title")) {
                                String title = jdata.optString("title");
                                data.put("title", title);
                            }
                            if (jdata.has("status")) {
                                String status = jdata.optString("status");
                                data.put("status", status);
                            }

                            notices.add(data);
                        }
                    } else {
                        hideLoading();
                        return;
                    }
                } else {
                    hideLoading();
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ConvertUtils.logException(getActivity(), e);
            }

            // A fresh adapter and click listener are installed on each load; the listener reads
            // notices at click time, so it sees the current rows.
            FindListAdapter adapter = new FindListAdapter(getActivity(), notices, 3, listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The detail URL is faxianContUrl with the row id appended; id "12" gives
                    // faxianContUrl + "12". The title becomes the page heading; a missing title
                    // is passed as an empty string. The id must exist in the clicked row.
                    AppHelper.getInstance().startPage(getActivity(), AnnouncementActivity.class, 0x00,
                            new String[]{"notice", "announcement"}, new Object[]{ApiUrls.faxianContUrl + notices.get(position).get("id").toString(), notices.get(position).get("title") != null ? notices.get(position).get("title").toString() : ""});
                }
            });

            adapter.notifyDataSetChanged();
            hideLoading();
        } else {
            hideLoading();
        }
    }
}
