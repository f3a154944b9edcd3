/*
 * Shows a pull-to-refresh list of entries fetched with request id 32, and opens a Find_dialog for
 * a tapped row. onCreateView inflates the list layout once and calls getData, which hands the
 * handler and the id to an SXSProgressBar. The handler's case 32 passes the JSON array to
 * getData_result, which fills the list field with row maps and builds the adapter. A pull-down
 * waits five seconds, empties the list, notifies the adapter and fetches again, so the rows are
 * rebuilt from scratch.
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
import com.jalrotix.jalrotix_android_libs.Base.Find_ZXXX_info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

//资讯信息
public class Find_News_Fragment extends BaseFragment {
    private View view;
    List<Map<String, Object>> list;
    PullableListView listView;
    FindListAdapter adapter;
    SelectPicPopupWindow menuWindow;
    PullToRefreshLayout relativeLayout;
    Find_ZXXX_info zxxiaoxi;
    private SXSProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is reused and detached from its old parent, since a view can have only
        // one parent; data is fetched only on first creation.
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
        int[] ids = {32};
        // A request starts only when no bar is showing, so a pull-down during a pending load
        // starts no second one.
        if (progressBar == null || !progressBar.isShowing()) {
            // The handler and id 32 go to SXSProgressBar, and case 32 reads msg.obj as a
            // Find_ZXXX_info.
            progressBar = new SXSProgressBar(getActivity(), handler, getPathPams, 32, ids);
            progressBar.show();
        }

    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //关闭进度条
                case 0:
                    // Case 0 only closes the bar, and it checks for null and showing first so that
                    // it does nothing when no bar is open.
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    break;
                case 32:
                    progressBar.dismiss();
                    zxxiaoxi = (Find_ZXXX_info) msg.obj;
                    if (zxxiaoxi != null) {
                        // Only getData_result adds rows, and it sets adapter on the same pass, so
                        // a non-empty list means the notify has an adapter. After a pull-down the
                        // list is already empty, so the result takes the else branch, which
                        // rebuilds the adapter.
                        if (list != null && list.size() > 0) {
                            list.clear();
                            getData_result(zxxiaoxi.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            getData_result(zxxiaoxi.getData());
                        }
                    }
                    // A null result is dropped silently, with no log, and the rows stay as they
                    // were.
                    break;
            }
        }
    };

    private void getData_result(JSONArray zxArray) {

        // Each getString throws JSONException for a missing key, and list.add comes last, so such
        // a row is skipped while the loop goes on.
        for (int i = 0; i < zxArray.length(); i++) {
            // 声明一个Map用于存放一行信息
            Map<String, Object> map = new HashMap<String, Object>();
            try {
                JSONObject jb = zxArray.getJSONObject(i);
                map.put("id", jb.getString("id"));
                map.put("sins", jb.getString("sins"));
                map.put("pic", jb.getString("pic"));
                map.put("title", jb.getString("title"));
                map.put("status", jb.getString("status"));
                list.add(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is rebuilt with the value 2 and reattached on each pass, so the one left
            // bound covers the full list. An empty array builds none.
            adapter = new FindListAdapter(getActivity(), list, 2, listView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A tap opens a Find_dialog with the row's id and title; "" + turns a missing
                    // value into the text "null".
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

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                    // The list is emptied before the refetch so the new rows replace the old ones
                    // instead of adding to them.
                    list.clear();
                    // The screen may have closed in the five seconds.
                    if (getActivity() != null) {
                        getData();
                    }
                    // The list was just cleared, so the adapter is told at once when one exists.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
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
