/*
 * Shows the list of investment records for one deal. onCreate reads the deal id from the intent
 * and calls inteView, which wires the pull-to-refresh layout and the return button. Only when the
 * network is available does it call getjsonData, which fills list before that same list is handed
 * to InvestmentListAdapter. getjsonData encrypts the query with one key read from PrefsUtils and
 * decrypts the reply with a second stored key. Pull-to-refresh and load-more only close their
 * indicators after a delay and never fetch data again.
 */
package com.jalrotix.SXS.product;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.InvestmentListAdapter;
import com.jalrotix.SXS.my.view.PullToRefreshLayout;
import com.jalrotix.SXS.my.view.PullableListView;
import com.jalrotix.jalrotix_android_libs.Http;
import com.jalrotix.jalrotix_android_libs.HttpUtils_Distribution;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.HexCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Touziliebiao extends BaseActivity implements View.OnClickListener {

    /**
     * Rows built by getjsonData, one map per reply entry holding five string fields. It stays null
     * until getjsonData runs.
     */
    List<Map<String, String>> list;
    InvestmentListAdapter adapter;
    PullToRefreshLayout relativeLayout;

    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touziliebiao);
        // If the extra is missing, id is null and the request body contains "deal_id=null".
        id = getIntent().getStringExtra("id"); //项目dealid
        inteView();
    }

    /**
     * Replaces list with a fresh one, then fills it from one encrypted POST. On any failure list
     * may be empty or hold only the rows added before the error.
     */
    private void getjsonData() {
        list = new ArrayList<>();
        Map<String, String> map = new HashMap<String, String>();

        // Only the first page is requested: page 0 with up to 20 entries. For example, id "57"
        // gives "deal_id=57&page=0&pagenum=20".
        String postdata = "deal_id=" + id + "&page=0&pagenum=20";
        // Concatenating with "" turns the stored preference value into the String key the cipher
        // takes.
        String jm = HexCipher.getInstance().encrypt(postdata, PrefsUtils.get(this, "qianba", "") + "");
        map.put("data", jm);
        try {
            // The stored "Mid" value is appended to the base URL rather than sent in the body.
            String result = Http.postRequest(HttpUtils_Distribution.url_procude_tzlb + PrefsUtils.get(this, "Mid", ""), map);
            JSONObject jsonObject = new JSONObject(result);
            // A Key equal to the literal "Error" means MSG holds a readable message. Any other Key
            // value is treated as ciphertext.
            if ("Error".equals(jsonObject.getString("Key"))) {
                Toast.makeText(this, jsonObject.getString("MSG"), Toast.LENGTH_LONG).show();
            } else {
                String jiemi = HexCipher.getInstance().decrypt(jsonObject.getString("Key"), PrefsUtils.get(this, "houqi", "") + "");
                JSONObject object = new JSONObject(jiemi);
                JSONArray jsonArray = object.getJSONArray("data");

                // getString throws on a missing field. That stops the loop and sends control to
                // the catch block, so rows already added are kept.
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map1 = new HashMap<String, String>();
                    JSONObject object1 = jsonArray.getJSONObject(i);
                    map1.put("id", object1.getString("id"));
                    map1.put("deal_id", object1.getString("deal_id"));
                    map1.put("invest_user", object1.getString("invest_user"));
                    map1.put("in_money", object1.getString("in_money"));
                    map1.put("in_date", object1.getString("in_date"));
                    list.add(map1);
                }
            }

        } catch (Exception e) {
            // Catches network, JSON and decryption failures alike, so the user sees one generic
            // message for all of them.
            e.printStackTrace();
            Toast.makeText(this, "加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    private void inteView() {
        relativeLayout = (PullToRefreshLayout) findViewById(R.id.listrefresh1);
        // 设置下拉刷新和上拉加载更多的监听器
        relativeLayout.setOnRefreshListener(new MyListener());
        // 获取ListView对象
        PullableListView listView = (PullableListView) findViewById(R.id.tzlblist);
        Button fanhui = (Button) findViewById(R.id.my_return_button);
        fanhui.setVisibility(View.VISIBLE);
        fanhui.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.my_tab_textview);
        textView.setText("投资记录");
        fanhui.setVisibility(View.VISIBLE);
        fanhui.setOnClickListener(this);

        // With no network the adapter is never created, and the list view stays without data.
        if (!NetworkUtils.isNetworkAvailable(Touziliebiao.this)) {
            Toast.makeText(Touziliebiao.this, "数据请求失败，请检查网络", 1).show();
        } else {
            getjsonData();
            // This must run after getjsonData, because getjsonData assigns a new list object.
            adapter = new InvestmentListAdapter(list, this);
            listView.setAdapter(adapter);
        }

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
    protected void findViewById() {
    }

    @Override
    protected void initView() {
    }


    /**
     * Satisfies the layout's listener contract. Each callback only schedules the matching finish
     * call and loads nothing.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        /**
         * The Handler is bound to the calling thread's looper. After 5000 ms it reports the
         * refresh as finished with state 0.
         */
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 5000);
        }

        /**
         * Same as onRefresh, but it closes the load-more indicator after 5000 ms.
         */
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 5000);
        }

    }


}
