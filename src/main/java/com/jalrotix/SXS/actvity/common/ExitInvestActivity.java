/*
 * Shows the details of one investment record named by the dq_id and user_id extras and links to
 * its agreement page. onCreate reads the extras before findViewById, because findViewById reads
 * the exit extra. When that extra equals "exit", the detail button and icon are hidden and the
 * encrypted detail request is sent. success takes the first ExitInvestData from the parsed
 * ExitInvest bean, copies its values into the string fields, and writes them into the text views
 * with units and captions added. Tapping the agreement text opens a web page built from the same
 * ids.
 */
package com.jalrotix.SXS.actvity.common;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.MidRequest;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.bean.ExitInvest;
import com.lorsadex.httplib.entity.bean.ExitInvestData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.util.HexCipher;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

/**
 * 退出详情
 *
 */
public class ExitInvestActivity extends BaseActivity implements
        View.OnClickListener, HttpCallback {

    // 页面上的参数
    /**
     * 投资金额
     */
    private String investMoney;
    /**
     * 预期收益
     */
    private String gains;
    /**
     * 天机宝编号
     */
    private String dqNumber;
    /**
     * 利率
     */
    private String rate;
    /**
     * 持有天数
     */
    private String holdDate;
    /**
     * 约定期数
     */
    private String dealTerm;
    /**
     * 投资日期
     */
    private String inDate;
    /**
     * 计息日期
     */
    private String bearingDate;
    /**
     * 到期日期
     */
    private String overDate;
    /**
     * 是否退出
     */
    private String isExit;

    // 控件
    /**
     * 投资金额
     */
    private TextView moneyView;
    /**
     * 预期收益
     */
    private TextView gainsView;
    /**
     * 天机宝编号
     */
    private TextView numberView;
    /**
     * 利率
     */
    private TextView rateView;
    /**
     * 持有天数
     */
    private TextView dateView;
    /**
     * 约定期数
     */
    private TextView monthView;

    /**
     * Date views for the invest, interest-start and maturity steps, and the caption views shown
     * beneath each step.
     */
    private TextView inDateView, bearDateView, overDateView;
    private TextView inInfoView, bearInfoView, overInfoView;
    private ImageView iconView;

    /**
     * 查看相关协议
     */
    private TextView agreeView;

    /**
     * Taken from the intent and reused in both the detail request and the agreement URL.
     */
    private String dqId;
    private String userId;

    // 进入退出批注、
    private String exitFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before findViewById because it uses exitFlag and may start the request
        // with dqId and userId.
        Intent intent = this.getIntent();
        dqId = intent.getStringExtra("dq_id");
        userId = intent.getStringExtra("user_id");
        exitFlag = intent.getStringExtra("exit");
        setContentView(R.layout.act_exit_invest);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        ((ImageView) findViewById(R.id.my_return_button)).setOnClickListener(
                this);
        ((TextView) findViewById(R.id.my_tab_textview)).setText("退出详情");

        Button InvsBut = (Button) findViewById(R.id.invesdeailbute);
        InvsBut.setOnClickListener(this);

        moneyView = (TextView) findViewById(R.id.act_exit_invest_money);
        gainsView = (TextView) findViewById(R.id.act_exit_invest_gains);
        numberView = (TextView) findViewById(R.id.act_exit_invest_number);
        rateView = (TextView) findViewById(R.id.act_exit_invest_rate);
        dateView = (TextView) findViewById(R.id.act_exit_invest_date);
        monthView = (TextView) findViewById(R.id.act_exit_invest_mouth);

        inDateView = (TextView) findViewById(R.id.exit_in_textview);
        bearDateView = (TextView) findViewById(R.id.exit_bear_textview);
        overDateView = (TextView) findViewById(R.id.exit_over_textview);

        inInfoView = (TextView) findViewById(R.id.exit_in_in_textview);
        bearInfoView = (TextView) findViewById(R.id.exit_bear_bear_textview);
        overInfoView = (TextView) findViewById(R.id.exit_over_over_textview);

        agreeView = (TextView) findViewById(R.id.look_invest_argree);

        iconView = (ImageView) findViewById(R.id.exiticon);

        if (exitFlag.equals("exit")) {// 进入退出界面

            InvsBut.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);

            requestExitInvest(dqId, userId);
        }


        // Sets the status bar colour and background image after the views are bound.
        this.stateBarTint("#ff524f", false);
        StatusBarUtil.setStatusBarImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.myback));
    }

    @Override
    protected void initView() {
        agreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_return_button:
                this.finish();
                break;
            case R.id.look_invest_argree:
                // The base is the part of indexApiUrl before the first "/Index"; for "A/Index/B"
                // it is "A", giving
                // "A/InvestRecord/lookAgreement?auth_id=<Mid>&dq_id=<dqId>&user_id=<userId>".
                String lookUrl = ApiUrls.indexApiUrl.split("/Index")[0]
                        + "/InvestRecord/lookAgreement?" + "auth_id="
                        + PrefsUtils.get(this, "Mid", "") + "&dq_id="
                        + dqId + "&user_id=" + userId;

                Intent lookInvestIntent = new Intent(this, WebViewTransportActivity.class);
                lookInvestIntent.putExtra("notice", lookUrl);// 传递的地址
                // dqNumber serves as the page title; it stays null until a detail response has
                // been shown.
                lookInvestIntent.putExtra("announcement", dqNumber);// 传递的公告标题
                startActivity(lookInvestIntent);

                break;

            default:
                break;
        }

    }

    /**
     * <p>查看退出详情</p>
     *
     * @param dqId
     * @param userId
     */
    private void requestExitInvest(String dqId, String userId) {
        loadDataWait();
        /**
         * @see ApiUrls#indexApiUrl
         * @see HexCipher
         */
        String params = "&dq_id=" + dqId + "&user_id=" + userId;
        String encrypted = HexCipher.getInstance().encrypt(params,
                "" + MidLoader.getQianba(this));
        // Uses the same base as the agreement link, with the stored Mid placed after auth_id in
        // the path.
        HttpEntity entity = HttpEntity.getPostEntity(ApiUrls.indexApiUrl.split("/Index")[0] + "/InvestRecord/investInfo/auth_id/" +
                PrefsUtils.get(this, "Mid", ""), encrypted);
        // Tells the entity to parse the reply into ExitInvest, which success reads back through
        // getObject.
        entity.setType(ExitInvest.class);
        // The "exitinvest" tag is what success matches before reading the bean.
        new MidRequest(this, entity, this).setTag("exitinvest")
                .start();
    }

    @Override
    public void onFailure(String tag, String message, HttpEntity entity) {
        waitDismiss();
        ToastUtils.showToast(this, message);
    }

    @Override
    public void success(String tag, String result, HttpEntity entity) {
        // Dismissing first closes the wait dialog on every reply, including replies that
        // baseSuccess consumes.
        waitDismiss();
        if (baseSuccess(entity, true)) {
            return;
        }
        if ("exitinvest".equals(tag)) {// 退出界面请求接口成功
            if (result != null) {
                if (result != null) {
                    if (entity.getObject() != null) {
                        /**
                         * @see #requestExitInvest(String, String)
                         * @see ExitInvest#getData()
                         * @see HttpEntity#getObject()
                         */
                        ExitInvest bean = (ExitInvest) entity.getObject();
                        // Only the first entry of the bean's data list is shown.
                        ExitInvestData data = ((ExitInvestData) bean.getData().get(0));
                        // The amount passes through MoneyFormatter.formatAmount wherever it is
                        // shown. Gains, rate, hold days and term are shown as received, with "%",
                        // "天" or "个月" appended where needed; a rate of "8.5" shows as "8.5%".
                        investMoney = data.getInvest_money();
                        gains = data.getGains();
                        dqNumber = data.getDq_number();
                        rate = data.getRate();
                        holdDate = data.getHold_date();
                        dealTerm = data.getDeal_term();
                        inDate = data.getIn_date();
                        bearingDate = data.getBearing_date();
                        overDate = data.getOver_date();
                        // isExit is stored here but not written to any view in this method.
                        isExit = data.getIs_exit();


                        /*金额*/
                        moneyView.setText(MoneyFormatter.formatAmount(investMoney));
                        /*收益*/
                        gainsView.setText(gains);
                        /*天机宝编号*/
                        numberView.setText(dqNumber);
                        /*利率*/
                        rateView.setText(rate + "%");
                        /*持有天数*/
                        dateView.setText(holdDate + "天");
                        /*约定期数*/
                        monthView.setText(dealTerm + "个月");

                        /*投资成功的日期*/
                        inDateView.setText(inDate);
                        /*开始计息日期*/
                        bearDateView.setText(bearingDate);
                        /*预期退出日期*/
                        overDateView.setText(overDate);
                        /*如果成功的投资金额*/
                        inInfoView.setText("投资成功\n金额" + MoneyFormatter.formatAmount(investMoney) + "元");
                        /*如果开始计息了的已持有时间*/
                        bearInfoView.setText("开始计息\n已持有" + holdDate + "天");
                        /*如果到期了的收益，*/
                        overInfoView.setText("已到期可退出\n共获收益" + gains + "元");
                    }
                }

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
