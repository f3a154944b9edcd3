/*
 * Lists either announcements or mail messages, chosen by the "id" extra (0 for announcements), in
 * a pull-to-refresh list, and opens a tapped item in a web screen. onCreate binds the views and
 * requests page 0. Pulling down resets to page 0, and pulling up asks for the next page. Mail
 * requests post an encrypted body with the user id, the page and a page size of 10, while
 * announcement requests are built from the URL alone, with no page number. On success the
 * response's "Key" field is decrypted and its "data" array becomes list rows. A failed request
 * steps the page index back.
 */
package com.jalrotix.SXS.actvity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.MidRequest;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.decode.Utils_passwod;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.NoticeAdapter;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.listener.PullRefreshListener;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.SXS.view.refreshview.ListRefreshContentView;
import com.jalrotix.SXS.view.refreshview.PullRefreshView;
import com.jalrotix.SXS.view.refreshview.SXSRefreshFootView2;
import com.jalrotix.SXS.view.refreshview.SXSRefreshHeadView2;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MyEMailActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpCallback, PullRefreshListener {
    private int mailType = 0;//0：表示公告 1：表示邮件
    /**
     * Zero-based page index. It rises before a load-more request and drops back on failure, so a
     * retry asks for the same page.
     */
    private int pageIndex = 0;
    private boolean loading = false;

    private ListView listView;
    private NoticeAdapter adapter;
    private PullRefreshView pullRefreshView;
    /**
     * Rows handed to the adapter; null until the first successful response.
     */
    List<JSONObject> messages;

    /**
     * Shows the wait indicator, builds the request for the current mailType and starts it with the
     * tag "messageList". This activity receives the outcome in success or onFailure.
     */
    private void loadPage(int pageIndex) {
        this.loadDataWait();
        HttpEntity httpEntity;
        if (this.mailType != 0) {//邮件
            httpEntity = HttpEntity.getPostEntity(ApiUrls.user04Url + PrefsUtils.get(this, "Mid", ""), Utils_passwod.jiaMi("user_id=" + PrefsUtils.get(this, "id", "").toString() + "&page=" + pageIndex + "&pagenum=10", MidLoader.getQianba(this)));
        } else {//公告
            httpEntity = HttpEntity.getPostEntity(ApiUrls.index03Url + PrefsUtils.get(this, "Mid", ""));
        }
        httpEntity.setInterfaceLevel(10);
        httpEntity.setDecode(true);
        new MidRequest(this, httpEntity, this).setTag("messageList").start();
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        // Pull-down restarts from page 0.
        if (isRefresh) {
            if (this.messages != null) {
                this.messages.clear();
            }
            this.pageIndex = 0;
            loadPage(this.pageIndex);
        } else {
            // For load-more, the index moves up before the request, and onFailure moves it back.
            pageIndex++;
            loadPage(this.pageIndex);
        }
    }


    /**
     * Intentionally empty; initView does all view binding.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {
        // 设置下拉刷新样式
        pullRefreshView = (PullRefreshView) findViewById(R.id.pullRefreshView1);
        pullRefreshView.setContentView(new ListRefreshContentView(this, R.layout.layout_list, R.id.layout_list_data));
        pullRefreshView.setHeadView(new SXSRefreshHeadView2(this));
        pullRefreshView.setFootView(new SXSRefreshFootView2(this));
        pullRefreshView.setPullRefresh(this);

        listView = (ListView) findViewById(R.id.layout_list_data);
        // The adapter takes mailType as it stands now, which onCreate has already read from the
        // intent.
        adapter = new NoticeAdapter(mailType, new ArrayList<JSONObject>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_email);
        initHeadView(R.string.news_center);//消息中心
        // Must be read before initView, which passes mailType to the adapter.
        mailType = getIntent().getIntExtra("id", 0);
        findViewById();
        initView();
        loadPage(this.pageIndex);
    }

    @Override
    public void success(String tag, String str, HttpEntity httpEntity) {
        // The body is parsed only when baseSuccess returns false.
        if (!baseSuccess(httpEntity, true)) {
            try {
                JSONObject jsonObj = new JSONObject(str);
                // The payload is the encrypted "Key" string, decrypted with MidLoader.getHouqi
                // before it is parsed as JSON.
                str = jsonObj.optString("Key");
                str = Utils_passwod.main(str, MidLoader.getHouqi(this));
                // 解析json数据
                JSONObject json = new JSONObject(str);
                JSONArray dataArray = json.getJSONArray("data");
                // A mail page after the first is added to the list; otherwise the response
                // replaces it.
                if (messages == null || pageIndex == 0 || mailType == 0) {
                    messages = new ArrayList<JSONObject>();
                }
                JSONObject obj;
                int size = dataArray.length();
                for (int i = 0; i < size; i++) {
                    obj = dataArray.getJSONObject(i);
                    messages.add(obj);

                    adapter.setItems(messages);
                }
                if (adapter == null) {
                    adapter = new NoticeAdapter(mailType, messages);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                waitDismiss();

                // 结束下拉刷新
                pullRefreshView.finishRefresh(getString(R.string.refresh_succeed));
            } catch (Exception e) {
                // A parse or decrypt error ends the refresh as failed but, unlike onFailure, does
                // not step pageIndex back.
                e.printStackTrace();
                ConvertUtils.logException(this, e);
                waitDismiss();
                pullRefreshView.finishRefresh(getString(R.string.refresh_fail));
            }
        }
    }

    /**
     * Shows the server message and moves the page index back by one, never below 0, so the next
     * load-more asks for the same page again.
     */
    @Override
    public void onFailure(String tag, String message, HttpEntity entity) {
        waitDismiss();
        ToastUtils.showToast(this, message);
        if (pageIndex > 0) {
            pageIndex--;
        }
        // 结束下拉刷新
        pullRefreshView.finishRefresh(getString(R.string.refresh_fail));
    }

    /**
     * Both kinds open WebViewTransportActivity with the item title as "announcement" and a
     * "notice" URL built as base + Mid + "/id/" + item id. Only the base differs: notice01Url for
     * announcements and msgUrl for mail.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mailType  0:系统公告  1:  邮件消息
        JSONObject item = adapter.getItem(position);
        if (this.mailType == 0) {
            Intent intent = new Intent(this, WebViewTransportActivity.class);
            intent.putExtra("announcement", item.optString("title"));
            intent.putExtra("notice", ApiUrls.notice01Url + PrefsUtils.get(this, "Mid", "").toString() + "/id/" + item.optString("id"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WebViewTransportActivity.class);
            intent.putExtra("announcement", item.optString("title"));
            intent.putExtra("notice", ApiUrls.msgUrl + PrefsUtils.get(this, "Mid", "").toString() + "/id/" + item.optString("id"));
            startActivity(intent);
        }
    }

    /**
     * Page end and pause are reported together, keyed by class name; onResume reports the matching
     * start.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }
}
