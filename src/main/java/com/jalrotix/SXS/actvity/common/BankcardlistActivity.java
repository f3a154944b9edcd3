/*
 * Lists the banks returned by the mycard request and returns the tapped one to the calling screen.
 * onCreate reads the preselected bank id, wires the views, and creates bankItems and its adapter.
 * It then requests the Mid; the callback sends the encrypted request. success turns the decoded
 * data array into maps, attaches the adapter and marks the preselected row. A tap either warns
 * that the bank is under maintenance, or puts the row's fields into the result Intent and
 * finishes.
 */
package com.jalrotix.SXS.actvity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.MidRequest;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.ActionListener;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.adapter.BankListAdapter;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.util.HexCipher;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡选择界面
 *
 */

public class BankcardlistActivity extends BaseActivity implements
        View.OnClickListener, HttpCallback {

    /**
     * <p>查询银行的/mycard接口调用成功后返回data数据，里面还有key|字段data</p>
     *
     * @see #success(String, String, HttpEntity)
     * @see HttpEntity#getDecodingKey()
     */
    private List<Map<String, Object>> bankItems;
    /**
     * Shares bankItems with the activity, so rows added in success show up once the adapter is
     * attached to listView.
     */
    BankListAdapter adapter;
    private ListView listView;
    /**
     * Holds a bank id, not a list index: it starts as the "position" extra and is replaced by the
     * tapped row's id.
     */
    private String selectedPosition;

    @Override
    protected void findViewById() {
        listView = (ListView) findViewById(R.id.my_list_bank_cart);

        ((ImageView) findViewById(R.id.my_return_button)).setOnClickListener(this);
        ((TextView) findViewById(R.id.my_tab_textview)).setText(getString(R.string.recharge_choose_bank));


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // Concatenating with "" turns a missing value into the string "null", so only a
                // servicing value of "1", as a number or a string, blocks the choice.
                String n = "" + bankItems.get(position).get("servicing");
                if (n.equals("1")) {
                    ToastUtils.showToast(BankcardlistActivity.this, getString(R.string.bank_system_maintaining));
                } else {
                    // Each extra is built the same way, so an absent field reaches the caller as
                    // the string "null" rather than as a null extra.
                    intent.putExtra("icon", "" + bankItems.get(position).get("icon"));
                    //data里面的id
                    intent.putExtra("id", "" + bankItems.get(position).get("id"));
                    intent.putExtra("name", "" + bankItems.get(position).get("name"));
                    intent.putExtra("edu", "" + bankItems.get(position).get("edu"));
                    intent.putExtra("short", "" + bankItems.get(position).get("short"));
                    selectedPosition = "" + bankItems.get(position).get("id");
                    adapter.setSelectedId(selectedPosition);
                    // The result is set before finish so the caller receives RESULT_OK with these
                    // extras.
                    BankcardlistActivity.this.setResult(RESULT_OK, intent);
                    BankcardlistActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void initView() {
        // 初始化
        bankItems = new ArrayList<>();
        adapter = new BankListAdapter(this, bankItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_list_bank_cards_activity);
        // A missing or empty extra becomes "", so setSelectedId gets a non-null id even when no
        // bank was preselected.
        selectedPosition = getIntent().getStringExtra("position");
        if (Validator.isEmpty(selectedPosition)) {
            selectedPosition = "";
        }
        // findViewById runs before initView; the click listener reads bankItems and adapter only
        // when tapped, after both exist.
        findViewById();
        initView();

        /**
         * @see #requestBankCards()
         */
        MidLoader.fetchMid(this, new ActionListener() {
            @Override
            public void onResult(Object state) {
                // The callback's state is not checked, so the request is sent whatever fetchMid
                // reports.
                requestBankCards();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_return_button:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * <p>查询银行的/mycard接口</p>
     */
    private void requestBankCards() {
        loadDataWait();
        /**
         * @see ApiUrls#user09Url
         * @see HexCipher
         */
        String params = "user_id=" + PrefsUtils.get(this, "id", "");
        String encrypted = HexCipher.getInstance().encrypt(params,
                "" + MidLoader.getQianba(this));
        HttpEntity entity = HttpEntity.getPostEntity(ApiUrls.user09Url
                + PrefsUtils.get(this, "Mid", ""), encrypted);
        entity.setInterfaceLevel(10, true);
        // The "mycard" tag is what success checks before parsing.
        new MidRequest(this, entity, this).setTag("mycard")
                .start();
    }

    @Override
    public void onFailure(String tag, String message, HttpEntity entity) {
        waitDismiss();
        ToastUtils.showToast(BankcardlistActivity.this, getString(R.string.request_unsuccessful));
    }

    @Override
    public void success(String tag, String result, HttpEntity entity) {
        if (baseSuccess(entity, true)) {
            return;
        }
        if (tag.equals("mycard")) {
            if (entity.getDecodingKey() != null) {
                try {
                    JSONObject object = new JSONObject(entity.getDecodingKey());
                    JSONArray array = object.optJSONArray("data");
                    // A missing data array gives zero rows, but the adapter is still attached and
                    // the wait dialog dismissed.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Map<String, Object> map = new HashMap<>();
                        // JSONObject.get throws when a key is absent, which stops the loop and
                        // skips attaching the adapter; rows added before that stay in bankItems.
                        map.put("id", jsonObject.get("id"));
                        map.put("name", jsonObject.get("name"));
                        map.put("sort", jsonObject.get("sort"));
                        map.put("icon", jsonObject.get("icon"));
                        map.put("edu", jsonObject.get("edu"));
                        map.put("short", jsonObject.get("short"));
                        map.put("servicing", jsonObject.get("servicing"));
                        bankItems.add(map);
                    }
                    listView.setAdapter(adapter);
                    adapter.setSelectedId(selectedPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ConvertUtils.logException(this, e);
                }
                // Runs after parsing whether or not parsing threw.
                waitDismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and session pause are reported under the class name; onResume reports the
        // matching start.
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
