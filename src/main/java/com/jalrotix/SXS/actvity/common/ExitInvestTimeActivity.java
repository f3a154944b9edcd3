/*
 * Shows the details of one fixed-term investment and offers to exit it or renew it. onCreate reads
 * the "dq_id", "user_id" and "exit" extras, then findViewById binds the views and, only when the
 * "exit" extra equals "exit", asks the server for the investment's data; initView then asks for
 * the popup notice and sets the click listeners. Both requests pass this activity as their
 * callback, and success tells them apart by tag: "exitinvest" fills the labels and the fields sum,
 * addRate and dqNumber, and "dialognewnew" sets noticeUrl. onClick reads those fields later, so
 * they stay null until their response arrives.
 */
package com.jalrotix.SXS.actvity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.bean.DialogNews;
import com.lorsadex.httplib.entity.bean.DialogNewsDate;
import com.lorsadex.httplib.entity.bean.ExitInvest;
import com.lorsadex.httplib.entity.bean.ExitInvestData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.home.AnnouncementActivity;
import com.jalrotix.SXS.actvity.investment.RegularRenewalActivity;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.view.dialog.NewsPopupHelper;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.MoneyFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 退出定期 类
 */
public class ExitInvestTimeActivity extends BaseActivity implements View.OnClickListener,HttpCallback {

    //用户id
    private String userId;
    //定期ID
    private String dqId;
    private TextView moneyText;
    private TextView gainsText;
    private TextView dqNumberText;
    private TextView rateText;
    private TextView holdDateText;
    private TextView termText;
    private TextView inDateText;
    private TextView bearingDateText;
    private TextView overDateText;
    private TextView agreementText;
    /**
     * Filled only from the first record of the "exitinvest" response; sum, addRate and dqNumber
     * are then passed on by onClick, and isExit is stored but not read here.
     */
    private String investMoney ,gains,dqNumber,rate,holdDate,dealTerm,inDate,bearingDate,overDate,isExit,sum,exitFlag,addRate;
    private Button btn_yess,btn_again;
    private TextView investSuccessText;
    private TextView accruingInterestText;
    private TextView expiredExitText;
    private ImageView exiticon;
    /**
     * Set from the first record of the popup response; until that arrives the announcement page is
     * opened with a null URL.
     */
    private String  noticeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is set; the "exit" extra must be present, because
        // findViewById calls equals on it.
        Intent intent = getIntent();
        dqId = intent.getStringExtra("dq_id");
        userId = intent.getStringExtra("user_id");
        exitFlag = intent.getStringExtra("exit");
        setContentView(R.layout.act_exit_invest);

        // findViewById must run before initView, since initView sets listeners on the fields
        // assigned there.
        findViewById();
        initView();

    }

    @Override
    protected void findViewById() {

        ImageView returnButton = (ImageView) findViewById(R.id.my_return_button);
        returnButton.setOnClickListener(this);
        TextView tabText = (TextView) findViewById(R.id.my_tab_textview);
        tabText.setText("退出详情");
        ((LinearLayout)findViewById(R.id.exit_invest_time)).setVisibility(View.VISIBLE);
        findViewById(R.id.lookextitmax).setVisibility(View.GONE);

        Button btn_deail_bute = (Button) findViewById(R.id.invesdeailbute);
        btn_deail_bute.setOnClickListener(this);

        moneyText = (TextView) findViewById(R.id.act_exit_invest_money);
        gainsText = (TextView) findViewById(R.id.act_exit_invest_gains);
        dqNumberText = (TextView) findViewById(R.id.act_exit_invest_number);
        rateText = (TextView) findViewById(R.id.act_exit_invest_rate);
        holdDateText = (TextView) findViewById(R.id.act_exit_invest_date);
        termText = (TextView) findViewById(R.id.act_exit_invest_mouth);

        inDateText = (TextView) findViewById(R.id.exit_in_textview);
        bearingDateText = (TextView) findViewById(R.id.exit_bear_textview);
        overDateText = (TextView) findViewById(R.id.exit_over_textview);
        investSuccessText = (TextView) findViewById(R.id.exit_in_in_textview);
        accruingInterestText = (TextView) findViewById(R.id.exit_bear_bear_textview);
        expiredExitText = (TextView) findViewById(R.id.exit_over_over_textview);
        agreementText = (TextView) findViewById(R.id.look_invest_argree);

        // When the flag is anything other than "exit", no investment request is made and the
        // labels keep their layout text, so sum and addRate stay null for the buttons.
        if(exitFlag.equals("exit")) {
            btn_deail_bute.setVisibility(View.GONE);
            requestInvestInfo(dqId,userId);
        }
        btn_yess = (Button) findViewById(R.id.act_exit_invest_time_yes);
        btn_again = (Button) findViewById(R.id.act_exit_invest_time_again);

        exiticon = (ImageView)findViewById(R.id.exiticon);
        // The red tint is applied first, and the decoded drawable is then handed to StatusBarUtil
        // as the status bar image.
        stateBarTint("#ff524f", false);
        //获取一张图片通过factory去decode一张图片,然后传给沉浸式状态栏的StatusBarUtil
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.myback);
        StatusBarUtil.setStatusBarImage(this, bitmap);
    }

    /**
     * Starts the popup request with the user id stored under "id" in preferences, then sets the
     * remaining click listeners.
     */
    @Override
    protected void initView() {
        // 获取dialog
        requestDialogNews(PrefsUtils.get(this,"id","").toString());
        agreementText.setOnClickListener(this);
        btn_yess.setOnClickListener(this);
        btn_again.setOnClickListener(this);
        exiticon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The return button opens the plan record list and finishes this page, the same as the
        // back key in onKeyDown.
        switch (v.getId()){
            case R.id.my_return_button:
                AppHelper.getInstance().startPage(this,RegularPlanRecordActivity1.class,0,null,new Object[]{""});
                finish();
                break;
            case R.id.exiticon:
                AppHelper.getInstance().startPage(this,AnnouncementActivity.class,0,new String[]{"notice","announcement"},new Object[]{noticeUrl,""});
                break;
            case R.id.look_invest_argree:
                // The agreement address is built from the part of ApiUrls.indexApiUrl before
                // "/Index": for "<prefix>/Index/x", element 0 is "<prefix>", followed by the
                // agreement path and the "Mid" preference, dqId and userId as query values.
                String[] agreement = ApiUrls.indexApiUrl.split("/Index");
                String agreementNotice = agreement[0]+"/InvestRecord/lookAgreement?auth_id="+ PrefsUtils.get(this,"Mid","") + "&dq_id="+ dqId +"&user_id="+ userId;
                AppHelper.getInstance().startPage(this,AnnouncementActivity.class,0,new String[]{"notice","announcement"},new Object[]{agreementNotice,dqNumber});
                break;
            case R.id.act_exit_invest_time_yes:
                // Forwards sum, dqId and addRate to the confirm page under the keys that
                // ExitInvestTimeYesActivity reads; they are null unless the "exitinvest" response
                // has been handled.
                AppHelper.getInstance().startPage(this,ExitInvestTimeYesActivity.class, 0,new String[]{"sum","dq_id","addrate"},new Object[]{sum,dqId,addRate});
                break;
            case R.id.act_exit_invest_time_again:
                AppHelper.getInstance().startPage(this,RegularRenewalActivity.class, 0,new String[]{"dq_id"},new Object[]{dqId});
                break;
        }
    }

    //activity操作该activity时的方法
    @Override
    public void onResume() {
        super.onResume();
		// Page timing and session tracking are started here and ended in onPause, using the class
		// name as the page name.
		MobclickAgent.onPageStart(getClass().getName());
		
        MobclickAgent.onResume(this);
    }

    //activity非操作该activity时的方法
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }
    //获取框信息
    private void requestDialogNews(final String userId) {
        // Uses the same "/Index" prefix as the other requests, and sends the user id as "user_id"
        // to the hint endpoint.
        String[] strurl = ApiUrls.indexApiUrl.split("/Index");
        AppHelper.getInstance().postRequest(this,"dialognewnew",0,"",this,strurl[0]+"/Notifycation/hint/auth_id/",DialogNews.class,new String[]{"user_id"},new String[]{userId});
    }

    //获取退出信息数据
    private void requestInvestInfo(String dqId, String userId) {
        // The wait indicator shown here is dismissed in both success and onFailure.
        loadDataWait();
        String[] strurl = ApiUrls.indexApiUrl.split("/Index");
        AppHelper.getInstance().postRequest(this,
                "exitinvest",
                0,
                "",
                this,
                strurl[0]
                        + "/InvestRecord/investInfo/auth_id/",
                ExitInvest.class,
                new String[] { "dq_id", "user_id" }, new String[] { dqId, userId });

    }
    /**
     * Both requests land here; the wait is dismissed first, and the tag-specific handling runs
     * only when baseSuccess returns false.
     */
    @Override
    public void success(String tag, String response, HttpEntity t) {
        waitDismiss();
        //baseSuccess判断是否为有效请求
        if(!baseSuccess(t, true)){
            if ("exitinvest".equals(tag)) {
                //如果有响应并且有数据就继续执行
                if(null != response && null != response && null != t.getObject()){
                    // Only the first record is used, so an empty data list throws
                    // IndexOutOfBoundsException at get(0).
                    List<ExitInvestData> data = (((ExitInvest)t.getObject()).getData());
                    investMoney = data.get(0).getInvest_money();
                    gains = data.get(0).getGains();
                    dqNumber = data.get(0).getDq_number();
                    rate = data.get(0).getRate();
                    holdDate = data.get(0).getHold_date();
                    dealTerm = data.get(0).getDeal_term();
                    inDate = data.get(0).getIn_date();
                    bearingDate = data.get(0).getBearing_date();
                    overDate = data.get(0).getOver_date();
                    isExit = data.get(0).getIs_exit();
                    sum = data.get(0).getSum();
                    addRate = data.get(0).getAddrate();
                    // Only the amount goes through MoneyFormatter; gains, dates and rate are shown
                    // as received.
                    moneyText.setText(MoneyFormatter.formatMoney(investMoney));
                    gainsText.setText(gains);
                    dqNumberText.setText(dqNumber);
                    // Units are appended as text: a rate of "8.5" shows as "8.5%", a hold date of
                    // "30" as "30天", a term of "6" as "6个月".
                    rateText.setText(rate+"%");
                    holdDateText.setText(holdDate+"天");
                    termText.setText(dealTerm+"个月");
                    inDateText.setText(inDate);
                    bearingDateText.setText(bearingDate);
                    overDateText.setText(overDate);
                    // The three timeline labels put a heading and a detail on two lines, reusing
                    // the formatted amount, holdDate and gains.
                    investSuccessText.setText("投资成功"+"\n金额"+MoneyFormatter.formatMoney(investMoney)+"元");
                    accruingInterestText.setText("开始计息"+"\n"+"已持有"+holdDate+"天");
                    expiredExitText.setText("已到期可退出"+"\n"+"共获收益"+gains+"元");
                    // The renewal button shows the bonus rate, for example "(加息0.5%)" when addRate
                    // is "0.5".
                    btn_again.setText("我要续投"+"(加息"+addRate+"%)");
                }
            }else if("dialognewnew".equals(tag)) {
                if(null != response && null != response && null != t.getObject()){
                    List<DialogNewsDate> dialogdate = (((DialogNews)t.getObject()).getData());
                    //获取公告地址和用户id
                    noticeUrl = dialogdate.get(0).getUrl().toString();
                    // The popup is skipped only when the preference stored under the user id as
                    // key holds the user id itself; any other value, including the default "",
                    // shows it.
                    final String id = "" + PrefsUtils.get(this, "id", "");
                    String time = PrefsUtils.get(this, id, "").toString();
                    //如果以id为键保存的值不等于id就弹框
                    if (!time.equals(id)) {
                        new NewsPopupHelper().show(this, dialogdate.get(0) , id);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String tag, String result, HttpEntity t) {
        // A failure of either request dismisses the wait and shows the returned text.
        waitDismiss();
        ToastUtils.showToast(this, result);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; back goes to the plan record list like the return
        // button, and returning true stops the default back handling.
        if (keyCode == 4) {
            AppHelper.getInstance().startPage(this,RegularPlanRecordActivity1.class,0,null,new Object[]{""});
          finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
