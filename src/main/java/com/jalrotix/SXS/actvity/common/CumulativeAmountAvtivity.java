/*
 * Shows three total-amount rows in a list: a reward row with rebate and lucky_money, and two rows
 * with investment and profit. initView seeds the rows with "0.00" so the list is filled before any
 * reply. findViewById runs first: it creates the adapter and requests the Mid, and the Mid
 * callback posts user_id to the user21 endpoint. success clears the rows and rebuilds the same
 * three from the first element of the reply's data array, formatting each amount with
 * MoneyFormatter.
 */
package com.jalrotix.SXS.actvity.common;

import android.os.Bundle;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.CumulativeAmountAdapter;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：累计金额
 *
 */
public class CumulativeAmountAvtivity extends BaseActivity implements
        HttpCallback {


    private ListView listView;
    private CumulativeAmountAdapter adapter;
    /**
     * Backing list handed to the adapter in findViewById; rows are changed only through the
     * adapter's addItem and clearItems.
     */
    private List<JSONObject> items = new ArrayList<JSONObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cumulative_amount);
        initHeadView(R.string.cumulative_amount);
        // Must precede initView, which adds rows through the adapter created here.
        findViewById();
        initView();

    }

    /**
     * 查询累计金额 user_id
     */
    private void requestCumulativeAmount() {

        // The stored Mid is appended to the URL, while user_id is sent as an unencrypted POST
        // parameter.
        HttpEntity entity = HttpEntity.getPostEntity(ApiUrls.user21Url
                + PrefsUtils.get(this, "Mid", ""));
        entity.postParams("user_id", "" + PrefsUtils.get(this, "id", ""));
        entity.setInterfaceLevel(10, true);
        // The tag is passed along, but success handles every reply the same way without checking
        // it.
        entity.build(this, this, "taskCumulativeAmount");
    }

    @Override
    protected void findViewById() {
        listView = (ListView) findViewById(R.id.act_cumulative_amout_lvData);
        adapter = new CumulativeAmountAdapter(items);
        listView.setAdapter(adapter);
        /**
         * @see #requestCumulativeAmount()
         */
        MidLoader.fetchMid(this, new ActionListener() {
            @Override
            public void onResult(Object state) {
                requestCumulativeAmount();
            }
        });
    }

    @Override
    protected void initView() {
        // Rows are added in the order Id 3, 1, 2, the same order success uses, so the layout keeps
        // its order when real values arrive.
        JSONObject j1 = null;
        JSONObject j2 = null;
        JSONObject j3 = null;
        try {
            j1 = new JSONObject();
            j1.put("Id", "3");
            j1.put("name", "平台奖励");
            j1.put("rebate", "0.00");
            j1.put("lucky_money", "0.00");
            adapter.addItem(j1);
            j2 = new JSONObject();
            j2.put("Id", "1");
            j2.put("name", "小沙化缘");
            j2.put("investment", "0.00");
            j2.put("profit", "0.00");
            adapter.addItem(j2);
            j3 = new JSONObject();
            j3.put("Id", "2");
            j3.put("name", "师傅化缘");
            j3.put("investment", "0.00");
            j3.put("profit", "0.00");
            adapter.addItem(j3);
        } catch (JSONException e) {
            e.printStackTrace();
            ConvertUtils.logException(this, e);
        }
    }


    @Override
    public void success(String tag, String result, HttpEntity entity) {
        if (!baseSuccess(entity, true)) {
            // When the entity asks for the customer to be reminded, its message is shown and the
            // rows are left unchanged.
            if (entity.isRemindCustomer()) {
                ToastUtils.showToast(CumulativeAmountAvtivity.this, entity.getSxsMsg());
            } else {
                if (entity != null) {
                    if (entity.getDecodingKey() != null) {
                        try {
                            JSONObject object = new JSONObject(
                                    entity.getDecodingKey());
                            JSONArray array = object.optJSONArray("data");
                            // An empty or missing data array leaves the current rows in place; on
                            // the first load these are the zero placeholders.
                            if (array != null && array.length() > 0) {
                                // 重新添加数据
                                adapter.clearItems();
                                // Only the first element is read. Its hqamount and hqearnings fill
                                // row Id 1, dqamount and dqearnings fill row Id 2, and rebate and
                                // lucky_money fill row Id 3.
                                JSONObject j = array.optJSONObject(0);
                                JSONObject j1 = null;
                                JSONObject j2 = null;
                                JSONObject j3 = null;

                                j1 = new JSONObject();
                                j1.put("Id", "3");
                                j1.put("name", "平台奖励");
                                // getString throws when a key is absent; the rows were already
                                // cleared by then, so only the rows added before the failing key
                                // remain.
                                j1.put("rebate", MoneyFormatter.format(j.getString("rebate")));
                                j1.put("lucky_money", MoneyFormatter.format(j.getString("lucky_money")));
                                adapter.addItem(j1);
                                j2 = new JSONObject();
                                j2.put("Id", "1");
                                j2.put("name", "小沙化缘");
                                j2.put("investment", MoneyFormatter.format(j.getString("hqamount")));
                                j2.put("profit", MoneyFormatter.format(j.getString("hqearnings")));
                                adapter.addItem(j2);
                                j3 = new JSONObject();
                                j3.put("Id", "2");
                                j3.put("name", "师傅化缘");
                                j3.put("investment", MoneyFormatter.format(j.getString("dqamount")));
                                j3.put("profit", MoneyFormatter.format(j.getString("dqearnings")));
                                adapter.addItem(j3);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ConvertUtils.logException(this, e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String tag, String message, HttpEntity entity) {
        // Shows the failure message as given; the rows keep their previous values.
        ToastUtils.showToast(CumulativeAmountAvtivity.this, message);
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


}
