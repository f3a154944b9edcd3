/*
 * Shows a paged list of daily income records below a total taken from the "yesterdayGains" intent
 * extra, with pull-to-refresh and load-more. onRefresh(boolean) sets pageNum, which is 0 on
 * refresh or one higher on load-more. loadData then posts a request tagged "taskYesterdayGains"
 * with the user id, page size and page number. success replaces the list for page 0 and appends
 * for later pages. onFailure steps pageNum back and sets pageRolledBack, so the no-argument
 * onRefresh retry asks for the same page again. The first request is sent from findViewById during
 * onCreate.
 */
package com.jalrotix.SXS.actvity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.GainsAdapter;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.listener.PullRefreshListener;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.view.refreshview.ListRefreshContentView;
import com.jalrotix.SXS.view.refreshview.PullRefreshView;
import com.jalrotix.SXS.view.refreshview.SXSRefreshFootView2;
import com.jalrotix.SXS.view.refreshview.SXSRefreshHeadView2;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;

public class YesterdayGainsActivity extends BaseActivity implements PullRefreshListener, HttpCallback {

    private TextView tvMoney;
    private PullRefreshView pullRefreshView;
    private ListView listView;
    private GainsAdapter adapter;

    /**
     * pageSize is the number of rows per request. pageNum is zero-based, and whether it is 0
     * decides in success whether the list is replaced or appended to.
     */
    private int pageSize = 20, pageNum = 0;
    /**
     * This is true only after a failure has moved pageNum back. Each loadData call resets it.
     */
    private boolean pageRolledBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yesterday_gains);
        initHeadView(R.string.daily_income);
        findViewById();
        initView();
    }

    private void loadData() {
        // Resetting the flag here makes sure a retry moves pageNum forward at most once per
        // failure.
        pageRolledBack = false;
        loadDataWait();
        // The key "pagenum" carries pageSize and "page" carries pageNum. For example, the second
        // load-more sends pagenum=20 and page=2. The user id comes from prefs and defaults to an
        // empty string.
        AppHelper.getInstance().postRequest(this, "taskYesterdayGains", 10, "", this,
                ApiUrls.user19Url, null, new String[]{"user_id", "pagenum", "page"}, new String[]{
                PrefsUtils.get(this, "id", "")+"", pageSize + "", pageNum + ""});
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        // For example, a pull-down while on page 2 sets pageNum to 0, so success replaces the
        // list; a pull-up from page 2 asks for page 3 and appends it.
        if (isRefresh) {
            pageNum = 0;
            loadData();
        } else {
            pageNum++;
            loadData();
        }
    }

    @Override
    protected void findViewById() {
        tvMoney = (TextView) findViewById(R.id.act_yesterday_gains_tvMoney);
        pullRefreshView = (PullRefreshView) findViewById(R.id.pullRefreshView1);
        pullRefreshView.setContentView(new ListRefreshContentView(this,
                R.layout.layout_list, R.id.layout_list_data));
        pullRefreshView.setHeadView(new SXSRefreshHeadView2(this));
        pullRefreshView.setFootView(new SXSRefreshFootView2(this));
        pullRefreshView.setPullRefresh(this);
        listView = (ListView) findViewById(R.id.layout_list_data);
        adapter = new GainsAdapter(new ArrayList<>());
        listView.setAdapter(adapter);
        tvMoney.setText(getIntent().getStringExtra("yesterdayGains"));

        // Hides a header view, turns the title white and uses a red back icon to match the status
        // bar color set in stateBarTint and initView.
        findViewById(R.id.viewback).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.my_tab_textview)).setTextColor(Color.rgb(255, 255, 255));
        ((ImageView) findViewById(R.id.my_return_button)).setImageResource(
                R.drawable.back_red);
        stateBarTint("#ff524f",false);
        // The first page is requested here, during onCreate and before initView runs.
        loadData();
    }

    @Override
    public void onRefresh() {
        // A retry after a failed load-more asks again for the page that failed.
        if (pageRolledBack) pageNum++;
        loadData();
    }

    @Override
    public void success(String tag, String message, HttpEntity result) {
        waitDismiss();
        pullRefreshView.finishRefresh("刷新成功");
        waitDismiss();
        // The branch reads pageNum when the response arrives, so it relies on pageNum still
        // matching the page that was requested.
        if(pageNum==0)
        adapter.setItems(getJSONObjects(result,true));
        else
            adapter.addItems(getJSONObjects(result,true));
    }

    @Override
    public void onFailure(String tag, String message, HttpEntity result) {
        // For example, if load-more for page 3 fails, pageNum goes back to 2 and the flag is set,
        // and the retry in onRefresh() asks for page 3 again. A failure on page 0 leaves pageNum
        // at 0 and the flag false.
        if (pageNum > 0) {
            pageNum--;
            pageRolledBack = true;
        }
        pullRefreshView.finishLoadMore("刷新失败");
        waitDismiss();
        // Besides the network dialog, the server message is shown as a toast.
        showNotWorkDialog();
        ToastUtils.showToast(this, message);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ff524f"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start and resume calls here are paired with the end and pause calls
        // in onPause.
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
