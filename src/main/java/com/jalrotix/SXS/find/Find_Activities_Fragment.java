/*
 * Shows a pull-to-refresh list of entries fetched with request id 23, and lets the user act on a
 * tapped row. onCreateView inflates the layout once and calls getData, which hands the handler and
 * the id to an SXSProgressBar. The handler's case 23 turns the returned JSON array into row maps
 * in the list field and binds a FindListAdapter to the list view. The list field is the one store
 * shared by the handler, the row click listeners and the refresh listener, so taps read rows from
 * it by position. A pull-down waits five seconds, clears the list and fetches again.
 */
package com.jalrotix.SXS.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorsadex.SXS.Base.BaseFragment;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.FindListAdapter;
import com.jalrotix.SXS.my.view.PullToRefreshLayout;
import com.jalrotix.SXS.my.view.PullableListView;
import com.jalrotix.jalrotix_android_libs.Base.Find_JCHD_info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class Find_Activities_Fragment extends BaseFragment {
    View view;
    List<Map<String, Object>> list;
    PullableListView listView;
    FindListAdapter adapter;
    SelectPicPopupWindow menuWindow;
    PullToRefreshLayout relativeLayout;
    Find_JCHD_info jchdinfo;
    private SXSProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in a field, so a later call reuses it and first detaches it from its
        // old parent, since Android will not add a view that already has a parent. Data is fetched
        // only when the view is first created.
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
            // getData runs before Listview, so the Find_webView listener stays in place until data
            // arrives and the handler sets its own listener.
            getData();
            Listview();
        }
        return view;
    }


    //获取数据
    private void getData() {
        EncodeRequestParams getPathPams = new EncodeRequestParams();
        int[] ids = {23};
        // A new bar and request are made only when no bar is showing, so a pull-down during a
        // pending load does not start a second one.
        if (progressBar == null || !progressBar.isShowing()) {
            // The handler and id 23 go to SXSProgressBar, and the handler's case 23 reads msg.obj
            // as a Find_JCHD_info.
            progressBar = new SXSProgressBar(getActivity(), handler, getPathPams, 23, ids);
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

                //获取网络数据返回更新界面
                case 23:
                    progressBar.dismiss();
                    jchdinfo = (Find_JCHD_info) msg.obj;
                    // Rows are appended to the list without clearing it here; the refresh listener
                    // does the clearing before it fetches again.
                    JSONArray array = jchdinfo.getData();
                    for (int i = 0; i < array.length(); i++) {
                        // 声明一个Map用于存放一行信息
                        Map<String, Object> map = new HashMap<String, Object>();
                        try {
                            JSONObject jb = array.getJSONObject(i);
                            // Each getString throws JSONException when its key is missing, and
                            // list.add comes last, so a row lacking for example "status" is
                            // printed as an error and left out while the loop goes on.
                            map.put("id",jb.getString("id"));
                            map.put("sins",jb.getString("sins"));
                            map.put("pic", jb.getString("pic"));
                            map.put("title", jb.getString("title"));
                            map.put("status", jb.getString("status"));
                            list.add(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is rebuilt and reattached on each pass, so after the loop
                        // the view holds the last one, built over the full list. An empty array
                        // leaves the adapter and the listener as they were.
                        adapter = new FindListAdapter(getActivity(), list, 1, listView);
                        listView.setAdapter(adapter);
                        // This listener replaces the one set in Listview, so once rows arrive a
                        // tap opens the popup instead of Find_webView.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // id and title are turned into strings with "" +, so a missing
                                // value shows as the text "null".
                                menuWindow = new SelectPicPopupWindow(getActivity(),
                                        itemsOnClick, "" + list.get(position).get("id"),
                                        "" + list.get(position).get("title"));
                                // The popup is anchored to the refresh layout and shown at the
                                // bottom centre with no offset.
                                menuWindow.showAtLocation(relativeLayout,
                                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                            }
                        });
                    }
                    break;
            }
        }
    };
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Every button click first closes the popup; the switch has only a default, so no
            // button does anything more.
            menuWindow.dismiss();
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };
    //Listview的点击事件
    private void Listview() {
        // Tapping any row starts Find_webView with no extras, whatever the position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Find_webView.class);
                getActivity().startActivity(intent);
            }
        });
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                    // The rows are cleared before getData, so the next case 23 fills an empty list
                    // instead of adding to the old rows.
                    list.clear();
                    // The screen may have closed in the five seconds.
                    if (getActivity() != null) {
                        getData();
                    }
                    if (adapter != null) {
                        adapter .notifyDataSetChanged();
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
