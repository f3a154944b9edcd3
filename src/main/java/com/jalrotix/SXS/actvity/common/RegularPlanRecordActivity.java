/*
 * Lists the user's fixed-plan records in two tabs, still running and paid back, ten per page, and
 * shows their total investment and earnings. onCreate loads page 0 of the running tab and the
 * totals. A tab tap reloads page 0 of that tab, and scrolling to the footer fetches the next page
 * to append. The scroll listener, onClick, success and onFailure all share the paging state. That
 * state is pageIndex, showExited for the current tab, reloadPending for replacing instead of
 * appending, hasMoreData as the request guard, and reachedEnd after an empty page.
 */
package com.jalrotix.SXS.actvity.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.RegularPlanRecord;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.RegularPlanRecordAdapter;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.HexCipher;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持续发展中/已回本的纪录
 */
public class RegularPlanRecordActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    /**
     * 投资金额
     */
    private TextView tvInvestmentAmount;

    /**
     * 收益
     */
    private TextView tvIncome;
    /**
     * 持续发展中 标签文字
     */
    private TextView tvEarningsTab;

    /**
     * 已回本 标签文字
     */
    private TextView tvExitedTab;

    /**
     * 持续发展中
     */
    private View earningsIndicator;

    /**
     * 已回本
     */
    private View exitedIndicator;

    @Override
    protected void findViewById() {

        // Both tab containers share this activity's click handler, which tells them apart by id.
        findViewById(R.id.act_regular_plan_record_ll_sustained_earnings).setOnClickListener(this);
        findViewById(R.id.act_regular_plan_record_ll_exited).setOnClickListener(this);

        tvEarningsTab = (TextView) findViewById(R.id.act_regular_plan_record_ll_tv_sustained_earnings);
        tvExitedTab = (TextView) findViewById(R.id.act_regular_plan_record_ll_tv_exited);

        tvInvestmentAmount = (TextView) findViewById(R.id.act_regular_plan_record_tv_investment_text);
        tvIncome = (TextView) findViewById(R.id.act_regular_plan_record_tv_income_text);

        listData = (ListView) findViewById(R.id.act_regular_plan_record_lv_data);

        earningsIndicator = findViewById(R.id.act_regular_plan_record_ll_view_sustained_earnings_indicator);
        exitedIndicator = findViewById(R.id.act_regular_plan_record_ll_view_exited_indicator);
    }

    @Override
    protected void initView() {

        // An empty adapter is set first so that the first page's reply can be appended with
        // addItems.
        adapter = new RegularPlanRecordAdapter(new ArrayList<>());
        listData.setAdapter(adapter);

        // 刷新加载
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, the footer gets its layout params here: full width and 100
        // pixels high. It starts hidden and is shown only while a next page loads.
        loadMoreView = (View) inflater.inflate(R.layout.investmentloadmore, null, false);
        refreshAnim = AnimationUtils.loadAnimation(this, R.anim.anim_refreshing);
        loadMoreView.setVisibility(View.GONE);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        loadMoreView.setLayoutParams(params);
        listData.addFooterView(loadMoreView);

        listData.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the footer, so this holds when the footer row is on
                        // screen. With 10 rows the count is 11, and the last visible position must
                        // be 10.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // hasMoreData doubles as a one-request guard. It is cleared before the
                            // next page is asked for and set again only when a non-empty page
                            // arrives or the page fails. Further scrolls therefore do nothing while
                            // a page is loading or after an empty page.
                            if (hasMoreData) {
                                hasMoreData = false;
                                if (reachedEnd) {
                                    loadMoreView.setVisibility(View.GONE);
                                    ToastUtils.showToast(RegularPlanRecordActivity.this, "已经到最底");
                                } else {
                                    loadMoreView.setVisibility(View.VISIBLE);
                                    // pageIndex is advanced before the request so that loadRecords
                                    // asks for the new page; onFailure steps it back.
                                    pageIndex++;
                                    // 持续发展中
                                    if (!showExited) {
                                        switchTab(false, pageIndex);
                                    } else {
                                        // 已回本
                                        switchTab(true, pageIndex);
                                    }
                                }
                            }
                        } else {
                            // Settling anywhere above the bottom hides the footer.
                            loadMoreView.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 列表视图
     */
    private ListView listData;

    /**
     * 列表视图Adapter
     */
    private RegularPlanRecordAdapter adapter;

    /**
     * 刷新加载数据时的提示
     */
    private View loadMoreView;

    /**
     * 刷新加载数据时的动画效果
     */
    private Animation refreshAnim;

    /**
     * 当前页数
     */
    private int pageIndex = 0;

    /**
     * 标志页面重新加载
     */
    private boolean reloadPending = false;

    /**
     * 标志页面重现加载是已经退出的金额
     */
    private boolean showExited = false;

    /**
     * 判断是否有数据
     */
    private boolean hasMoreData = false;

    /**
     * 是否加载到了最后的一页
     */
    private boolean reachedEnd = false;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            /**
             * 持续发展中
             */
            case R.id.act_regular_plan_record_ll_sustained_earnings:
                // A tab tap restarts at page 0 and clears reachedEnd. reloadPending makes the
                // reply replace the list and scroll to the top instead of appending.
                switchTab(false, 0);
                reloadPending = true;
                showExited = false;
                reachedEnd = false;
                pageIndex = 0;
                break;
            /**
             * 已经回本
             */
            case R.id.act_regular_plan_record_ll_exited:
                switchTab(true, 0);
                reloadPending = true;
                showExited = true;
                reachedEnd = false;
                pageIndex = 0;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_regular_plan_record);
        initHeadView(R.string.regular_plan_record);
        findViewById();
        initView();
        // reloadPending is false here, so the first page is appended to the empty adapter set in
        // initView.
        loadRecords("0", 0);
        loadAccumulatedEarnings();
    }

    @Override
    public void onFailure(String action, String error, HttpEntity he) {

        waitDismiss();
        // A failed tab reload (reloadPending) or a failed page 0 is left alone. For example,
        // pageIndex 3 steps back to 2 and hasMoreData reopens, so the next scroll increments it to
        // 3 again.
        if ("RegularPlanRecord".equals(action) && !reloadPending && pageIndex > 0) {
            // A failed next page is asked for again on the next scroll to the bottom.
            pageIndex--;
            hasMoreData = true;
            loadMoreView.setVisibility(View.GONE);
        }
        ToastUtils.showToast(this, error);
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);

    }

    @Override
    public void success(String action, String result, HttpEntity he) {

        waitDismiss();

        if (baseSuccess(he, true) == false) {

            // 返回数据
            if (he.isRemindCustomer()) {
                // A customer message on page 0 swaps in an empty adapter, which clears the list;
                // on later pages the rows stay and the footer hides. hasMoreData stays false
                // either way, so scrolling asks for no more pages until a later reply brings rows.
                if (pageIndex == 0) {
                    adapter = new RegularPlanRecordAdapter(new ArrayList<>());
                    listData.setAdapter(adapter);
                } else {
                    loadMoreView.setVisibility(View.GONE);
                }
                ToastUtils.showToast(this, he.getSxsMsg());

            } else if (action.equals("RegularPlanRecord") && he.getObject() != null) {

                RegularPlanRecord record = (RegularPlanRecord) he.getObject();
                if (record.getData() != null && record.getData().size() > 0) {
                    // A reload replaces the rows and jumps to the top, while a next page is
                    // appended. Either way hasMoreData reopens, so the next scroll to the bottom
                    // can load again.
                    if (reloadPending) {
                        adapter.setItems(record.getData());
                        loadMoreView.setVisibility(View.GONE);
                        reloadPending = false;
                        listData.smoothScrollToPosition(0);
                    } else {
                        adapter.addItems(record.getData());
                        loadMoreView.setVisibility(View.GONE);
                    }
                    hasMoreData = true;
                } else {
                    // An empty page clears the list only on a reload; after a next page the shown
                    // rows stay. reachedEnd is set, and with hasMoreData still false no further
                    // page is requested.
                    if (reloadPending) {
                        reloadPending = false;
                        // 没有记录
                        adapter = new RegularPlanRecordAdapter(new ArrayList<>());
                        listData.setAdapter(adapter);
                    }
                    reachedEnd = true;
                    loadMoreView.setVisibility(View.GONE);
                }
            } else if (action.equals("taskUserAccumulatedEarnings") && he.getObject() != null) {

                try {
                    // Totals are read from the decoded key's "data" array. Each element overwrites
                    // the two views, so the last one wins; an absent array leaves them unchanged.
                    JSONObject myJsonEntity = new JSONObject(he.getDecodingKey());
                    final JSONArray arrData = myJsonEntity.optJSONArray("data");
                    final int len = arrData == null ? 0 : arrData.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonEntity = arrData.getJSONObject(i);
                        //累计投资
                        tvInvestmentAmount.setText(MoneyFormatter.format(jsonEntity.optString("dqamount")));
                        //累计获得收益
                        tvIncome.setText(MoneyFormatter.format(jsonEntity.optString("dqearnings")));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ConvertUtils.logException(this, e);
                }

            }
        }
    }

    private void loadAccumulatedEarnings() {
        loadDataWait();
        // 获取累计收益
        HttpEntity he = HttpEntity.getPostEntity(ApiUrls.user21Url + PrefsUtils.get(this, "Mid", ""));
        he.postParams("user_id", PrefsUtils.get(this, "id", "") + "");
        he.setType(RegularPlanRecord.class);
        he.build(this, this, "taskUserAccumulatedEarnings");
    }

    private void loadRecords(String type, int page) {
        //		退出1 持续0
        loadDataWait();
        // The query is encrypted with HexCipher under the key from MidLoader.getQianba and sent as
        // the body. For the paid-back tab at page 2 it reads
        // "is_exit=1&user_id=<id>&page=2&pagenum=10".
        String content = "is_exit=" + type + "&" + "user_id=" + PrefsUtils.get(this, "id", "") + "&page=" + (page) + "&pagenum=" + 10;
        String key = HexCipher.getInstance().encrypt(content, MidLoader.getQianba(this) + "");
        HttpEntity he = HttpEntity.getPostEntity(ApiUrls.user22Url + PrefsUtils.get(this, "Mid", ""), key);
        he.setType(RegularPlanRecord.class);
        he.setType(RegularPlanRecord.class);
        he.build(this, this, "RegularPlanRecord");
    }

    /**
     * 切换　持续发展中,已退出两个按钮
     *
     * @param isExit 是否回本
     */
    private void switchTab(boolean isExit, int page) {
        // The selected tab gets a pink indicator and pink text; the other gets a line_bg indicator
        // and dark text.
        loadRecords(isExit ? "1" : "0", page);
        earningsIndicator.setBackgroundColor(getResources().getColor(isExit ? R.color.line_bg : R.color.pink));
        tvEarningsTab.setTextColor(getResources().getColor(isExit ? R.color.dark : R.color.pink));

        exitedIndicator.setBackgroundColor(getResources().getColor(isExit ? R.color.pink : R.color.line_bg));
        tvExitedTab.setTextColor(getResources().getColor(!isExit ? R.color.dark : R.color.pink));
    }
}
