/*
 * Confirms the exit from one fixed-term investment and reports the result. onCreate takes dq_id,
 * sum and addrate from the intent and the user id from preferences, fills the amount and
 * bonus-rate labels, and requests the exit tip text. The exit button checks the network and opens
 * an ExitInvestDialog wired to secondDialogListener; its confirm button sends the exit request.
 * success handles both requests by tag: "warmprompt" fills the tip text, and "dialogout" finishes
 * any open ExitInvestTimeActivity and opens a result page with request code 888 or 777, which
 * onActivityResult later turns into navigation.
 */
package com.jalrotix.SXS.actvity.common;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.util.NetworkUtils;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.investment.RegularRenewalActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.SXS.view.dialog.ExitInvestDialog;
import com.jalrotix.SXS.view.dialog.ExitInvestChecker;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.MoneyFormatter;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/*定期退出确认页：点击退出按钮弹出对话框，并处理退出结果
* */
public class ExitInvestTimeYesActivity extends BaseActivity implements View.OnClickListener,HttpCallback {

    private String userId;
    private String dqId;
    private TextView moneyNumText;
    private Dialog fiveMoneyDialog;
    /**
     * Rebuilt on each tap of the exit button, and dismissed by secondDialogListener.
     */
    private Dialog secondMoneyDialog;
    /**
     * Amount passed in the "sum" extra, set to "0" in findViewById when it is missing or empty.
     */
    private String sum;
    private ImageView returnButton;
    private TextView tabText;
    private String addRate;
    private LinearLayout touLayout;
    private TextView plusText;
    private LinearLayout againYesLayout;
    private Button yesButton;
    TextView titleText;
    TextView warmPromptText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exit_invest_time_yes);

        Intent intent = getIntent();
        // The user id comes from the "id" preference, not from the intent, and is used later as
        // "user_id" in the exit request.
        userId= PrefsUtils.get(this, "id", "").toString();
        dqId = intent.getStringExtra("dq_id");
        sum = intent.getStringExtra("sum");
        addRate = intent.getStringExtra("addrate");
        // A missing or empty bonus rate becomes "0", so later labels show "0" and parseDouble
        // receives a number string.
        if(addRate == null || addRate.equals("")){
            addRate = "0";
        }
        findViewById();
        initView();
        // The tint is applied again in initView; the status bar image is set only here.
        stateBarTint("#ff524f", false);
        //获取一张图片通过factory去decode一张图片,然后传给沉浸式状态栏的StatusBarUtil
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.myback);
        StatusBarUtil.setStatusBarImage(this, bitmap);
        // 网络请求温馨提示定期退出的内容
        requestWarmPrompt();
    }

    // 网络请求温馨提示定期退出的内容
    private void requestWarmPrompt() {
        // Requests the tip text with "type" "0" from the path after the "/Index" prefix; the
        // result is handled under the "warmprompt" tag.
        String[] strurl = ApiUrls.indexApiUrl.split("/Index");
        AppHelper.getInstance().postRequest(this, "warmprompt", 0, "", this,
                strurl[0] + "/Transaction/hint/auth_id/", Cjinvest.class, new String[]{"type"},new String[]{"0"});
    }

    /**
     *
     *退出确认弹框click监听
     *
     */
    View.OnClickListener secondDialogListener = new View.OnClickListener() {

        // Two close buttons only dismiss; the confirm button sends the exit request.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.dialog_second_money_yes:// 关闭弹框
                    secondMoneyDialog.dismiss();
                    break;
                case R.id.dialog_sencond_money_exit:// 关闭弹框
                    secondMoneyDialog.dismiss();
                    break;
                case R.id.dialog_second_money_exit:// 确认退出 退出的网络请求
                    // The network is checked again on confirm, and the dialog stays open when it
                    // is down.
                    if(NetworkUtils.isNetworkAvailable(getApplicationContext()) == false){
                        ToastUtils.showToast(getApplicationContext(),"当前没有网络，请链接您的网络");
                        return;
                    }
                    requestExit(userId,dqId);
                    secondMoneyDialog.dismiss();
                    break;
                default:
                    break;
            }

        }
    };

    //退出的网络请求
    private void requestExit(String userId,String exitId) {
        String urls[] = ApiUrls.indexApiUrl.split("/Index");
        // No response class is passed; success parses the raw result text as JSON under the
        // "dialogout" tag.
        AppHelper.getInstance().postRequest(this,"dialogout",0,"",this,urls[0]+"/Investment/dqexit/auth_id/",null,new String[]{"user_id","exit_id"},new String[]{userId,exitId});
    }

    /**
     *
     *第二次弹框click监听
     *
     */
    View.OnClickListener fiveDialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.dialog_five_money_xxx:// 关闭弹框
                    fiveMoneyDialog.dismiss();
                    break;
                case R.id.dialog_five_money_next:// 打开续投页面
                    Intent intent = new Intent(ExitInvestTimeYesActivity.this,RegularRenewalActivity.class);
                    startActivity(intent);
                    fiveMoneyDialog.dismiss();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The request codes match the result pages opened in success: 888 after an "OK" exit leads to
     * the plan record list, and 777 after an "Error" exit leads to MainActivity with
     * selectPosition 0; both need result code 101, and any other result leaves this page open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 888 && resultCode == 101){
            AppHelper.getInstance().startPage(this,RegularPlanRecordActivity1.class,0,null,new Object[]{""});
            finish();
        }else if(requestCode == 777 && resultCode == 101){
            AppHelper.getInstance().startPage(this,MainActivity.class,0,new String[]{"selectPosition"},new Object[]{0});
            finish();
        }
    }


    @Override
    protected void findViewById() {

        titleText = (TextView)findViewById(R.id.title) ;
        ((RelativeLayout)findViewById(R.id.include_re)).setBackgroundResource(R.drawable.transparent);
        returnButton = (ImageView) findViewById(R.id.my_return_button);
        returnButton.setImageResource(R.drawable.bg_button_return_left_selector);
        tabText = (TextView) findViewById(R.id.my_tab_textview);
        tabText.setText("退出师傅化缘");
        tabText.setTextColor(Color.rgb(255,255,255));
        plusText = (TextView) findViewById(R.id.act_exit_invest_time_yes_jia);
        againYesLayout = (LinearLayout) findViewById(R.id.act_exit_invest_time_again_yes);
        TextView addRateTextView = (TextView)findViewById(R.id.addrate);
        TextView yesStepText = (TextView) findViewById(R.id.act_exit_invest_time_yes_text1);
        // The suffix shows only for a nonzero rate: "0.5" gives "(加息0.5%)", while "0" or "0.0"
        // clears both labels.
        if(addRate != null && ConvertUtils.parseDouble(addRate) != 0) {
            addRateTextView.setText("(加息" + addRate + "%)");
            yesStepText.setText("(加息" + addRate + "%)");
        }else {
            addRateTextView.setText("");
            yesStepText.setText("");
        }
        warmPromptText = (TextView)findViewById(R.id.warmprompt);
        yesButton = (Button)findViewById(R.id.act_exit_invest_time_yess);
        touLayout = (LinearLayout)findViewById(R.id.act_exit_invest_yes_tou);
        moneyNumText = (TextView) findViewById(R.id.act_exit_invest_time_money_num);
        // An empty or missing amount is shown as "0" formatted, followed by "元".
        if(sum == null || sum.equals("")){
            sum="0";
        }
        moneyNumText.setText(MoneyFormatter.formatAmount(sum)+"元");
        TextView textAddRate = (TextView) findViewById(R.id.act_exit_invest_time_yes_text2);
        // Unlike the labels above, this one always shows the rate, so "加息0%" appears when there is
        // none.
        textAddRate.setText("加息"+addRate+"%");
        findViewById(R.id.viewback).setVisibility(View.GONE);

    }

    @Override
    protected void initView() {
        returnButton.setOnClickListener(this);
        againYesLayout.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        touLayout.setOnClickListener(this);

        // The same tint as in onCreate, applied again after the listeners are set.
        stateBarTint("#ff524f", false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_return_button:
                finish();
                break;
            case R.id.act_exit_invest_yes_tou:
                AppHelper.getInstance().startPage(this,RegularRenewalActivity.class, 0,new String[]{"dq_id"},new Object[]{dqId});
                break;
                // With no network, a toast is shown and no dialog opens.
                case R.id.act_exit_invest_time_yess://立即退出
                    //网络不可用时提示“当前没有网络，请链接您的网络”，不响应点击事件
                    if(NetworkUtils.isNetworkAvailable(this) == false){
                        ToastUtils.showToast(this,"当前没有网络，请链接您的网络");
                        return;
                    }
                        // A new dialog is built on each tap, showing addRate and routing its
                        // clicks to secondDialogListener.
                        secondMoneyDialog = ExitInvestDialog.createExitInvestDialog(this, addRate, secondDialogListener);
                        secondMoneyDialog.show();
                    break;
            case R.id.act_exit_invest_time_again_yes://我要续投
                AppHelper.getInstance().startPage(this, RegularRenewalActivity.class, 0, new String[]{"dq_id"}, new Object[]{dqId});
                break;
        }
    }
    //activity操作该activity时的方法
    @Override
    public void onResume() {
        super.onResume();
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
    @Override
    public void success(String tag, String result, HttpEntity t) {
        // The tag handling runs only when baseSuccess returns false.
        if(!baseSuccess(t, true)) {
            if ("dialogout".equals(tag)) {
                try {
                    // The raw result must hold "Key" and "MSG" strings; if either is missing, a
                    // JSONException is printed and nothing else happens.
                    JSONObject data = new JSONObject(result.toString());
                    String key = data.getString("Key");
                    String MSG = data.getString("MSG");
                    //finish 退出的activity
                    ActivityStack.getInstance().finishActivitiesOf(ExitInvestTimeActivity.class);
                    // "OK" shows MSG, calls ExitInvestChecker with 0 and opens the success page
                    // with code 888; "Error" opens the failure page with code 777 and then shows
                    // MSG; any other key does nothing further.
                    if (key.equals("OK")) {
                        ToastUtils.showToast(this, data.getString("MSG"));
                        ExitInvestChecker.getInstance().requestExitInfo(this, 0);
                        //打开页面 退出成功的页面
                        AppHelper.getInstance().startPage(this,RecordExitRequestActivity.class,888,new String[]{"operatingResults","isSuccess","operatingResultsTitle"},new Object[]{R.drawable.bg_regular_sian_out_success,true,"退出成功"});
                    } else if (key.equals("Error")) {
                        //打开页面 退出失败的页面
                        AppHelper.getInstance().startPage(this,RecordExitRequestActivity.class,777,new String[]{"operatingResults","isSuccess","operatingResultsTitle"},new Object[]{R.drawable.bg_regular_sian_out_success,false,"退出失败"});
                        ToastUtils.showToast(this, MSG);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //温馨提示
            }else if("warmprompt".equals(tag)){
                try {
                    // The tip is read from the decoding key, which holds JSON whose "data" string
                    // is itself JSON with "content" and "title".
                    if(!result.contains("Error")) {
                        if (t.getDecodingKey().equals("") || t.getDecodingKey() == null) {
                            return;
                        }
                        org.json.JSONObject jsonObject = new org.json.JSONObject(t.getDecodingKey());
                        String key = jsonObject.getString("data");
                        org.json.JSONObject jsonObject1 = new org.json.JSONObject(key);
                        String warmContent = jsonObject1.getString("content");
                        // A content of the literal text "null", or an empty one, clears both the
                        // tip and its title.
                        if(warmContent.equals("null") || warmContent == null || warmContent.equals("")){
                            warmPromptText.setText("");
                            titleText.setText("");
                        }else {
                            if (warmContent != null) {
                                // "[n]" markers become line breaks: "a[n]b" shows on two lines.
                                if (warmContent.contains("[n]")) {
                                    warmContent = warmContent.replace("[n]", "\n");
                                }
                            }
                            warmPromptText.setText(warmContent);
                            // The title is shown with two leading spaces.
                            titleText.setText("  "+jsonObject1.getString("title"));
                        }
                    }
                    // Any exception while parsing is swallowed, so the tip and title keep their
                    // layout text.
                    return;
                }catch (Exception e){

                }
            }
        }
    }

    @Override
    public void onFailure(String tag, String result, HttpEntity t) {
        // Both requests report failures only as a toast; no wait indicator is shown here to
        // dismiss.
        ToastUtils.showToast(this,result);
    }
}
