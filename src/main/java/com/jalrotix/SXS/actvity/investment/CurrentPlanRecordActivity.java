/*
 * Shows the current-plan account screen: a summary header of yesterday's gains, total assets,
 * accumulated earnings and today's annualised rate, above a list of plan records, with routes to
 * the exit and join screens. findViewById wires up and relabels a shared asset-header layout.
 * initView then shows a wait indicator and fires two POST requests keyed by the stored user id.
 * Both answers return through success and are told apart by task name: one fills the header from
 * raw JSON and the other fills the list adapter. The same pair of requests runs again on onRestart
 * and after the exit screen returns, so the figures are refetched after navigation.
 */
package com.jalrotix.SXS.actvity.investment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.CurrentPlanRecor;
import com.lorsadex.httplib.entity.CurrentPlanRecorData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.RecordExitActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.adapter.PlanRecordAdapter;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.utils.StatusBarUtil;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentPlanRecordActivity extends BaseActivity implements View.OnClickListener,HttpCallback{
    private PlanRecordAdapter recordAdapter;
    private ListView recordListView;
    private TextView sustainedEarningsTab;
    private TextView exitedTab;
    private TextView yesterdaysGainsView;
    private TextView accumEarningView;
    private TextView availableAmountView;
    private TextView freezeAmountView;
    TextView titleView;
    @Override
    protected void findViewById() {
                // Both tab containers share this activity's onClick, which tells them apart by
                // view id.
                findViewById(R.id.act_regular_plan_record_ll_sustained_earnings).setOnClickListener(this);
                findViewById(R.id.act_regular_plan_record_ll_exited).setOnClickListener(this);
                // 返回按钮
                ImageView returnFrame = (ImageView) findViewById(R.id.my_return_button);
                returnFrame.setImageResource(R.drawable.bg_button_return_left_selector);
                returnFrame.setOnClickListener(this);
                // The inner text views only carry colour and label; setTabSelected later recolours
                // them from resources.
                sustainedEarningsTab = (TextView) this.findViewById(R.id.act_regular_plan_record_ll_tv_sustained_earnings);
                sustainedEarningsTab.setTextColor(-16777216);
                sustainedEarningsTab.setText("退出");
                exitedTab = (TextView) this.findViewById(R.id.act_regular_plan_record_ll_tv_exited);
                exitedTab.setTextColor(-65536);
                exitedTab.setText("加入");
                recordListView = (ListView) this.findViewById(R.id.act_current_plan_record_lv_data);
               // Hides the underline indicators of both tabs.
               findViewById(R.id.act_regular_plan_record_ll_view_sustained_earnings_indicator).setVisibility(View.GONE);
               findViewById(R.id.act_regular_plan_record_ll_view_exited_indicator).setVisibility(View.GONE);
               // These four views are filled by the taskCurrentPlanRecord response;
               // accumEarningView also feeds the positive-balance check before the exit screen
               // opens.
               yesterdaysGainsView =(TextView)findViewById(R.id.frg_my_assets_tvYesterdaysGainsAmount);
               availableAmountView=(TextView)findViewById(R.id.frg_my_assets_tvAmountAvailable);
               freezeAmountView=(TextView)findViewById(R.id.frg_my_assets_tvFreezeAmount);
               accumEarningView=(TextView)findViewById(R.id.frg_my_assets_tvAccumEaring);
                ((TextView) findViewById(R.id.layout_toal_assets_tvAccumEaringName)).setText("资产总额(元)");
                ((TextView) findViewById(R.id.layout_toal_assets_tvAmountAvailableName)).setText("累计收益(元)");
                ((TextView)findViewById(R.id.layout_toal_assets_tvFreezeAmountName)).setText("今日年化收益率(%)");
                // Hides the recharge, withdrawal and other controls of the reused asset header
                // that this screen does not use.
                findViewById(R.id.frg_my_assets_btnRecharge).setVisibility(View.GONE);
                findViewById(R.id.frg_my_assets_btnWithdrawals).setVisibility(View.GONE);
                findViewById(R.id.frg_my_assets_tvMyAssets).setVisibility(View.GONE);
              findViewById(R.id.layout_toal_assets_tvMyAssetsName).setVisibility(View.GONE);
                findViewById(R.id.frg_my_assets_imgAbout).setVisibility(View.GONE);
                findViewById(R.id.layout_toal_assets_ll_recharge).setVisibility(View.GONE);
                // The adapter starts empty so the list can be attached now; the
                // taskCurrentPlanRecordMoney response later replaces its items.
                recordAdapter = new PlanRecordAdapter(new ArrayList<CurrentPlanRecorData>());
               recordListView.setAdapter(recordAdapter);
             titleView = (TextView) findViewById(R.id.my_tab_textview);
                titleView.setTextColor(Color.rgb(255,255,255));
                findViewById(R.id.viewback).setVisibility(View.GONE);
                // Tints the status bar with the same red that onCreate applies again through
                // StatusBarUtil.
                stateBarTint("#ff524f",false);
    }

    @Override
    protected void initView() {
        // loadDataWait shows a wait indicator; each response, whether success or failure, calls
        // waitDismiss.
        loadDataWait();
        // Called from both onCreate and onRestart, so coming back to this screen refetches both
        // the header figures and the list.
        loadPlanRecords();
        loadPlanMoney();
    }

    private void loadPlanRecords(){
                String mid="";
                // Posts user_id, read from prefs key "id" and turned into a String by
                // concatenation; no response class is given, so success parses the raw decoded
                // JSON for this task.
                AppHelper.getInstance().postRequest(this,"taskCurrentPlanRecord", 10, mid, this, ApiUrls.user23Url,null,new String[]{"user_id"},new String[]{PrefsUtils.get(this,"id","")+""});
            }


    private void loadPlanMoney(){
                String mid="";
                // Passes CurrentPlanRecor as the response type so success can cast
                // data.getObject() to it for this task.
                AppHelper.getInstance().postRequest(this,"taskCurrentPlanRecordMoney", 0, mid, this, ApiUrls.user24Url,CurrentPlanRecor.class,new String[]{"user_id"},new String[]{PrefsUtils.get(this,"id","")+""});
            }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the exit screen started from onClick; only a RESULT_OK return triggers
        // the reload.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            loadPlanMoney();
            loadPlanRecords();
        } else if (requestCode == 1001) {
            //刷新
            loadPlanMoney();
            loadPlanRecords();
        }
    }
    @Override
    public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.my_return_button:
                        // The back button does not finish; it opens the start page with extra
                        // "sxsmian" set to "13", the same path the hardware back key takes in
                        // onKeyDown.
                        AppHelper.getInstance().startPage(this, StartpageActivity.class, 0, new String[]{"sxsmian"}, new Object[]{"13"});
                        break;

                    case R.id.act_regular_plan_record_ll_sustained_earnings:
                       // Strips thousands separators before parsing the displayed total, e.g.
                       // "1,250.00" becomes 1250.0 and passes the check, while "0.00" blocks the
                       // exit screen and shows the toast.
                       final  double rem_money= ConvertUtils.parseDouble(accumEarningView.getText().toString().replace(",",""));
                        if(rem_money>0){
                            Intent intent=new Intent(this, RecordExitActivity.class);
                            // Request code 1000 is matched in onActivityResult, which refreshes
                            // both data sets after a successful exit.
                            startActivityForResult(intent, 1000);
                            setTabSelected(false);
                        }else{
                            ToastUtils.showToast(this,"可退资产必须大于0元");
                        }
                        break;
                    case R.id.act_regular_plan_record_ll_exited:
                        // Highlights the join tab and opens the current-product screen without
                        // expecting a result.
                        setTabSelected(true);
                        Intent namejs=new Intent(this, CurrentinvestmentActivity.class);
                         startActivity(namejs);
                        break;
                }
            }
            /**
             * 设置标签栏选中状态
             *
             * @param isAddPlan 是否是添加标签被选中
             */
            private void setTabSelected(boolean isAddPlan) {
                // The two tabs always get opposite colours: true makes the sustained tab dark and
                // the exited tab pink, and false does the reverse.
                sustainedEarningsTab.setTextColor(getResources().getColor(isAddPlan ? R.color.dark : R.color.pink));
                exitedTab.setTextColor(getResources().getColor(!isAddPlan ? R.color.dark : R.color.pink));
            }
    @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The layout must be set before findViewById runs, and the views must be bound
                // before initView sends requests whose callbacks write to them.
                setContentView(R.layout.act_current_plan_record);
                initHeadView(R.string.current_plan_record);
                findViewById();
                initView();
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#ff524f"));
            }

    @Override
    public void success(String taskName, String message, HttpEntity data) {
        waitDismiss();
        // A false result from baseSuccess is the go-ahead to process the payload; a true result
        // skips all handling here.
        if (!baseSuccess(data,true)) {
            // Server messages flagged for the customer are shown as a toast instead of processing
            // the data.
            if(data!=null &&   data.isRemindCustomer()){
                ToastUtils.showToast(this,data.getSxsMsg());
            }else{
                // This task has no response class, so the raw string from getDecodingKey is parsed
                // by hand.
                if (taskName.equals("taskCurrentPlanRecord")&&data.getDecodingKey()!=null) {
                    try {

                        JSONObject   object=new JSONObject(data.getDecodingKey());
                        JSONArray jsonArray=object.optJSONArray("data");
                        // A missing "data" array counts as zero items and leaves the header
                        // unchanged.
                        int count=jsonArray == null ? 0 : jsonArray.length();
                        // Every element overwrites the same four views, so with several elements
                        // the last one is what stays on screen.
                        for (int i = 0; i < count; i++) {
                            JSONObject response_data = jsonArray.optJSONObject(i);
                            String gains=response_data.optString("gains");
                            String income=response_data.optString("income");
                            String hqmoney=response_data.optString("hqmoney");
                            String rate=response_data.optString("rate");
                            //昨日收益
                            yesterdaysGainsView.setText(MoneyFormatter.formatAmount(gains));
                            //资产总额
                            accumEarningView.setText(MoneyFormatter.formatAmount(hqmoney));
                            //累计收益
                            availableAmountView.setText(MoneyFormatter.formatAmount(income));
                            //今日年化收益率
                            freezeAmountView.setText(rate);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors are logged and the header keeps its previous values.
                        ConvertUtils.logJsonException(this,e);
                    }
                  } else if (taskName.equals("taskCurrentPlanRecordMoney")) {
                    // A null object leaves the list as it was.
                    if (data.getObject()!=null) {
                        CurrentPlanRecor plan=(CurrentPlanRecor)data.getObject();
                        List<CurrentPlanRecorData> beans= plan.getData();
                        // Replaces the adapter's items with the list from the server.
                        recordAdapter.setItems(beans);
                    }
                }

            }
        }
    }

    @Override
    public void onFailure(String taskName, String errorMsg, HttpEntity data) {
        // Shows the error text and hides the wait indicator; no retry follows.
        ToastUtils.showToast(this, errorMsg);
        waitDismiss();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows the wait indicator and reruns both requests whenever the activity comes back from
        // the stopped state.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking uses the class name as the page name and is paired with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean flag = false;
            if (keyCode == event.KEYCODE_BACK) {
                // The back key is consumed and leads to the start page instead of the default
                // finish; other keys fall through to the superclass.
                AppHelper.getInstance().startPage(this, StartpageActivity.class, 0, new String[]{"sxsmian"}, new Object[]{"13"});
                flag = true;
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
            return flag;
    }
}
