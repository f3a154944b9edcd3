/*
 * Shows a pull-to-refresh list of entries fetched with request id 24, and opens a Find_dialog for
 * a tapped row. onCreateView inflates the list layout once and calls getData, which hands the
 * handler and the id to an SXSProgressBar. The handler's case 24 clears any old rows and passes
 * the JSON array to getdata_result, which builds row maps and the adapter; in the clearing branch
 * the handler then notifies the adapter. The list field is shared by the handler, getdata_result
 * and the row click listener. A pull-down refetches after five seconds, and the WebChromeClient
 * subclass drives the progressbar field from page load progress.
 */
package com.jalrotix.SXS.find;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.lorsadex.SXS.Base.BaseFragment;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.FindListAdapter;
import com.jalrotix.SXS.my.view.Find_dialog;
import com.jalrotix.SXS.my.view.PullToRefreshLayout;
import com.jalrotix.SXS.my.view.PullableListView;
import com.jalrotix.jalrotix_android_libs.Base.Find_GSJS_info;
import com.jalrotix.jalrotix_android_libs_Utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class Find_Ivntroduce_Fragment extends BaseFragment {
    private View view;
    List<Map<String, Object>> list;
    PullableListView listView;
    FindListAdapter adapter;
    SelectPicPopupWindow menuWindow;
    PullToRefreshLayout relativeLayout;
    Find_GSJS_info gshsinfo;
    WebSettings mWebSettings;
    private ProgressBar progressbar;
    private SXSProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so a later call reuses it and detaches it from its old parent, since
        // a view can have only one parent. getData runs only on first creation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.find_activites_fragment, container, false);
            relativeLayout = (PullToRefreshLayout) view.findViewById(R.id.listrefresh);
            relativeLayout.setOnRefreshListener(new MyListener());
            listView = (PullableListView) view.findViewById(R.id.find_activites_fragment_listview);
            list = new ArrayList<Map<String, Object>>();
            getData();
        }
        return view;
    }


    private void getData() {
        EncodeRequestParams getPathPams = new EncodeRequestParams();
        int[] ids = {24};
        // A request starts only when no bar is showing, which keeps a pull-down from stacking a
        // second load on a pending one.
        if (progressBar == null || !progressBar.isShowing()) {
            // The handler and id 24 go to SXSProgressBar, and the handler's case 24 reads msg.obj
            // as a Find_GSJS_info.
            progressBar = new SXSProgressBar(getActivity(), handler, getPathPams, 24, ids);
            progressBar.show();
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //关闭进度条
                case 0:
                    // Case 0 only closes the bar, and it checks for null and showing so that it
                    // does nothing when no bar is open.
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    break;
                case 24:
                    progressBar.dismiss();
                    gshsinfo = (Find_GSJS_info) msg.obj;
                    if (gshsinfo != null) {
                        // Rows are added only in getdata_result, which builds the adapter on the
                        // same pass, so a non-empty list means adapter is set and can be notified.
                        // Old rows are cleared first so that a refetch replaces them instead of
                        // adding to them.
                        if (list != null && list.size() > 0) {
                            list.clear();
                            getdata_result(gshsinfo.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            getdata_result(gshsinfo.getData());
                        }

                    } else {
                        // A null result is only logged, and the rows on screen stay as they were.
                        LogUtil.d("", "======没有数据啦========");
                    }
                    break;
            }
        }
    };

    /**
     * Each getString throws JSONException when its key is missing, and list.add comes after all
     * five puts, so a row lacking for example "pic" is left out while the loop goes on.
     */
    private void getdata_result(JSONArray Array) {
        for (int i = 0; i < Array.length(); i++) {
            // 声明一个Map用于存放一行信息
            Map<String, Object> map = new HashMap<String, Object>();
            try {
                JSONObject jb = Array.getJSONObject(i);
                map.put("id", jb.getString("id"));
                map.put("sins", jb.getString("sins"));
                map.put("pic", jb.getString("pic"));
                map.put("title", jb.getString("title"));
                map.put("status", jb.getString("status"));
                list.add(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is rebuilt with the value 5 and reattached on each pass, so the one left
            // bound covers the full list. An empty array builds no adapter at all.
            adapter = new FindListAdapter(getActivity(), list, 5, listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A tap opens a Find_dialog with the row's id and title as strings; "" + turns
                    // a missing value into the text "null".
                    Find_dialog find_dialog = new Find_dialog();
                    find_dialog.dialogfind(getActivity(), "" + list.get(position).get("id"), "" + list.get(position).get("title"));


                }
            });
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is closed first; the switch has only a default, so no button does anything
            // more.
            menuWindow.dismiss();
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };


    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows the bar again if it was hidden and
            // sets its progress, so 40 shows the bar at 40.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);

                }
                progressbar.setProgress(newProgress);

            }
            super.onProgressChanged(view, newProgress);
        }
    }

    //下拉刷新 上啦加载
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                // After five seconds the spinner ends and a refetch starts. The list is not
                // cleared here, so the old rows stay until case 24 clears them when the new result
                // arrives.
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                    // The screen may have closed in the five seconds.
                    if (getActivity() != null) {
                        getData();
                    }
                }
            }.sendEmptyMessageDelayed(0, 5000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 5000);
        }

    }


    /**
     * Empty override of the base fragment's hook, so a call here changes nothing.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void dbRefresh() {

    }
}
