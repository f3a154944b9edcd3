/*
 * Lets the user withdraw an amount from their current-plan balance. On start it posts two
 * requests: "taskExit" for the day's limits and the user's balance, and "warmprompt" for a hint
 * text. success routes each reply by its action tag to fill the views. The confirm button checks
 * the typed amount against the balance stored from the "taskExit" reply, disables itself and posts
 * "taskOkExit". An "OK" key opens RecordExitRequestActivity and closes this screen with RESULT_OK.
 * Until the first reply arrives, balance keeps its initial "0", and the checks run against that
 * value.
 */
package com.jalrotix.SXS.actvity.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.lorsadex.httplib.entity.CurrentPlanRecor;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.helper.MoneyInputFilter;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：选择退出计划
 */

public class RecordExitActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    /**
     * 确认退出按钮
     */
    private Button btnConfirmExit;

    /**
     * 取消退出按钮
     */
    private Button btnCancelExit;

    /**
     * 可退出金额输入框
     */
    private EditText moneyInput;

    /**
     * 当日最大退出金额
     */
    private String dailyLimitMoney = "0";

    /**
     * 当日平台可退出的额度
     */
    private TextView tvCurrentDayExit;

    /**
     * 您今日可退出的额度
     */
    private TextView tvCurrentAllowExit;

    /**
     * 账户余额
     */
    private String balance = "0";

    /**
     * 提示
     **/
    private TextView warmPrompt, titleView, tvDailyLimit;

    @Override
    protected void findViewById() {

        // 温馨提示
        warmPrompt = (TextView) findViewById(R.id.warmprompt);
        titleView = (TextView) findViewById(R.id.title);
        tvDailyLimit = (TextView) findViewById(R.id.act_record_exitnew_money_day);
        tvCurrentDayExit = (TextView) findViewById(R.id.act_record_exit_tvCurrentDayExit);
        tvCurrentAllowExit = (TextView) findViewById(R.id.act_record_exit_tvCurrentAllowExit);
        moneyInput = (EditText) findViewById(R.id.act_record_exit_etCurrentMoney);

        /**
         * 屏蔽EditText长按事件
         */
        moneyInput.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {

                // Returning true consumes the long press, so the field's own long-press handling
                // (text selection and the copy and paste menu) never runs.
                return true;
            }
        });

        /**
         * 设置可退出金额的点击事件
         */
        moneyInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The listener returns true for every touch event, so the field's default touch
                // handling never runs. Each event instead opens the keyboard, focuses the field
                // and puts the cursor after the last character, so typing always continues at the
                // end of the amount.
                KeyboardUtils.getInstance().showKeyboard(moneyInput, RecordExitActivity.this);
                moneyInput.requestFocus();
                moneyInput.setSelection(moneyInput.getText().length());
                return true;
            }
        });

        // setFilters replaces any filters set by the layout, so MoneyInputFilter alone decides
        // which edits are accepted.
        moneyInput.setFilters(new InputFilter[]{new MoneyInputFilter(moneyInput)});

        /**
         * 确认退出
         */
        btnConfirmExit = (Button) findViewById(R.id.act_record_exit_btnCurrentSageOut);
        btnConfirmExit.setOnClickListener(this);

        /**
         * 取消退出
         */
        btnCancelExit = (Button) findViewById(R.id.act_record_exit_btnCurrentNoSageOut);
        btnCancelExit.setOnClickListener(this);
    }

    @Override
    protected void initView() {

        /**
         * 请求网络查询数据
         */
        loadDataWait();
        // 获取温馨提示公告
        String[] urlnew = ApiUrls.indexApiUrl.split("/Index");
        // Both requests share the wait indicator shown just above. success and onFailure each
        // dismiss it, so it closes on the first reply. The user id comes from preferences under
        // "id".
        AppHelper.getInstance().postRequest(this, "taskExit", 0, "", this, ApiUrls.user25Url, CurrentPlanRecor.class, new String[]{"user_id"}, new String[]{PrefsUtils.get(this, "id", "").toString()});
        // The hint endpoint is built from the text before the first "/Index" in the index URL. If
        // that marker is missing, split returns the whole URL as urlnew[0].
        AppHelper.getInstance().postRequest(this, "warmprompt", 0, "", this, urlnew[0] + "/Transaction/hint/auth_id/", Cjinvest.class, new String[]{"type"}, new String[]{"1"});
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 确定退出
            case R.id.act_record_exit_btnCurrentSageOut:
                // 收起键盘
                KeyboardUtils.getInstance().hideKeyboard(moneyInput, RecordExitActivity.this);

                // Commas are stripped before the empty check and the parse, so grouping separators
                // alone do not count as an amount.
                if (moneyInput.getText().toString().replace(",", "").equals("")) {
                    ToastUtils.showToast(this, "请填写退出的金额");
                    return;
                }

                double outMoney = ConvertUtils.parseDouble("" + moneyInput.getText().toString().replace(",", ""));
                // A parsed zero, such as "0" or "0.00", is treated the same as an empty field.
                if (outMoney == 0) {
                    ToastUtils.showToast(this, "请填写退出的金额");
                    return;
                }

                // The amount left after the exit must be zero or at least 100. With balance "500":
                // 600 gives -100 and is refused as too much, and 450 leaves 50 and is refused. 400
                // leaves exactly 100 and 500 leaves 0; both are allowed.
                double v2 = ConvertUtils.parseDouble(balance) - outMoney;
                if (v2 < 0) {
                    ToastUtils.showToast(this, "余额不足");
                    return;
                } else if (v2 != 0 && v2 < 100) {
                    ToastUtils.showToast(this, "活期余额不能小于100");
                    return;
                }
                // Blocks a second submit while the request runs. onFailure and the reply turn the
                // button back on.
                btnConfirmExit.setClickable(false);
                loadDataWait();
                // The posted amount is the field text run through MoneyFormatter.format with
                // commas removed again. The action tag "taskOkExit" is what success matches the
                // reply on.
                AppHelper.getInstance().postRequest(this, "taskOkExit", 8, "", this, ApiUrls.user26Url, null, new String[]{"user_id", "money"}, new String[]{PrefsUtils.get(this, "id", "").toString()
                        , MoneyFormatter.format(moneyInput.getText().toString()).replace(",", "")});
                break;
            case R.id.act_record_exit_btnCurrentNoSageOut:// 退出
                // 收起键盘
                KeyboardUtils.getInstance().hideKeyboard(moneyInput, RecordExitActivity.this);
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and the views must be bound before initView
        // starts requests whose replies write into them.
        setContentView(R.layout.act_record_exitnew);
        initHeadView(R.string.record_exit);
        findViewById();
        initView();

    }

    @Override
    public void onFailure(String action, String error, HttpEntity he) {

        // Any failed action, not only the exit request, turns the confirm button back on.
        // Re-enabling a button that was never disabled has no effect.
        waitDismiss();
        ToastUtils.showToast(this, error);
        btnConfirmExit.setClickable(true);
    }

    @Override
    public void onPause() {

        super.onPause();
        // onPause ends the MobclickAgent page started in onResume, using the class name as the
        // page name.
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
        // Replies are handled only when baseSuccess returns false.
        if (baseSuccess(he, true) == false) {
            // The button is re-enabled before the branches, so every handled "taskOkExit" reply
            // leaves it usable, including one that ends in a customer message.
            if ("taskOkExit".equals(action)) {
                btnConfirmExit.setClickable(true);
            }
            // 返回数据
            if (he.isRemindCustomer()) {
                // A customer-facing message takes priority: it is shown and no action-specific
                // branch runs.
                ToastUtils.showToast(this, he.getSxsMsg());
            } else if (action.equals("taskExit") && he.getDecodingKey() != null) {
                try {
                    // Only the first element of "data" is read; an empty or absent array leaves
                    // the views and stored values as they were. "mymoney" replaces balance, which
                    // the confirm checks then use.
                    JSONObject myJsonEntity = new JSONObject(he.getDecodingKey());
                    JSONArray arrData = myJsonEntity.optJSONArray("data");
                    if (arrData != null && arrData.length() > 0) {
                        JSONObject jsondata = arrData.optJSONObject(0);
                        //当日可退出额度
                        tvCurrentDayExit.setText(Html.fromHtml("当日平台可退出额度为: <font color='#ff0000'>" + jsondata.optString("perdayout") + "</font>元"));
                        //可退出金额
                        balance = jsondata.optString("mymoney");
                        //当日约退出最大金额
                        dailyLimitMoney = jsondata.optString("limitMoney");
                        tvDailyLimit.setText("*每人每日 最高可退出金额为" + dailyLimitMoney + "元");

                        // balance is kept raw for parseDouble and formatted only for display.
                        tvCurrentAllowExit.setText(Html.fromHtml("您今日可退出的额度为: <font color='#ff524f'>" + MoneyFormatter.format(balance) + "</font>元"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the JSONObject constructor can throw here, so a reply that is not valid
                    // JSON is logged and changes nothing.
                    ConvertUtils.logException(this, e);
                }

            } else if (action.equals("taskOkExit") && he.getKey() != null) {
                // An "OK" key opens the result page with a title, the success flag that makes its
                // button read "完成", and the result image. It then returns RESULT_OK to the screen
                // that started this one. Any other key shows the server message and keeps the user
                // here.
                if (he.getKey().equals("OK")) {
                    AppHelper.getInstance().startPage(this, RecordExitRequestActivity.class, 0,
                            new String[]{"operatingResultsTitle", "isSuccess", "operatingResults"},
                            new Object[]{"活期退出", true, R.drawable.bg_exit_apply});
                    setResult(Activity.RESULT_OK);
                    btnConfirmExit.setClickable(true);
                    finish();
                } else {
                    ToastUtils.showToast(this, he.getSxsMsg());
                    btnConfirmExit.setClickable(true);
                }

                // 温馨提示
            } else if ("warmprompt".equals(action)) {
                try {
                    // The hint content uses "[n]" for line breaks, and a "null" or empty content
                    // clears both title and text. Any exception, such as a missing "data" or
                    // "content" key, is swallowed and leaves both views unchanged.
                    if (!result.contains("Error") && result != null && !result.equals("")) {
                        if (!he.getDecodingKey().equals("") && he.getDecodingKey() != null) {
                            JSONObject o = new JSONObject(he.getDecodingKey());
                            JSONObject arr = new JSONObject(o.getString("data"));
                            String content = arr.getString("content");
                            if (!content.equals("null") && content != null && !content.equals("")) {
                                if (content.contains("[n]")) {
                                    content = content.replace("[n]", "\n");
                                }
                                warmPrompt.setText(content);
                                titleView.setText(arr.getString("title"));
                            } else {
                                warmPrompt.setText("");
                                titleView.setText("");
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
        }
    }

}
