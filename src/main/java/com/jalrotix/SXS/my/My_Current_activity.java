/*
 * Shows the user's demand-plan holdings and lets them join the plan or withdraw from it. onCreate
 * starts two requests keyed by the stored user id. One fills the four summary figures (case 54)
 * and one fills the record list (case 55). Each request runs through its own SXSProgressBar, and
 * the single handler dismisses the matching bar and updates the views when the result arrives. The
 * sign-out panel fetches the withdrawable amount (case 64) and opens My_Demand_Withrawal_Activity
 * for a result. The return button and the back key both finish with result code 6.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.adapter.My_rgular_activity_adapter;
import com.jalrotix.SXS.my.view.My_ListView;
import com.jalrotix.jalrotix_android_libs.Base.Base_Current;
import com.jalrotix.jalrotix_android_libs.Base.Base_Current_All;
import com.jalrotix.jalrotix_android_libs.Base.Base_Exit_Amount;
import com.jalrotix.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * 我的活期 页面
 */
public class My_Current_activity extends BaseActivity implements
        View.OnClickListener, My_ListView.LoadingListener {
    /** 活期总收益 */
    TextView shouyitext;
    /** 活期总收益下面线条 */
    View shouyiview;
    /** 已退出总收益 */
    TextView yituichutext;
    /** 已退出总收益下面线条 */
    View ytcview;
    /** 返回按钮 */
    private Button my_return_button;
    /** 标题 */
    private TextView my_tab_textview;
    /** 当日收益 */
    private TextView my_day_corrent_text;
    /** 总资产 */
    private TextView my_total_assets_textview;
    /** 可退资产 */
    private TextView my_amount_available_text;
    /** 年化收益率 */
    private TextView my_annualized_return_textview;
    /** listView */
    private My_ListView my_current_listview;
    /** 查看详情 */
    private TextView view_details_text;
    /**
     * Created empty in initView; the list view's data comes from the adapter built in case 55
     * instead.
     */
    private List<Map<String, String>> list = null;
    private My_rgular_activity_adapter my_rgular_activity_adapter;
    /** 底部进入和退出 */
    private LinearLayout current_join, current_sign_out;
    /**
     * Latest case 54 result; only its first map is read.
     */
    private Base_Current base_Current = null;
    /**
     * One bar per request type: progressBar for case 55, progressBar1 for case 64, progressBar2
     * for case 54. A request is sent only when its bar is null or not showing, so repeated taps
     * while one is pending send nothing.
     */
    private SXSProgressBar progressBar, progressBar1, progressBar2;
    /**
     * Reused by case 64 and case 564 for the screen each one opens.
     */
    private Intent intent = null;

    /**
     * Created on the main thread, so its cases run on the UI thread and may touch views. Each case
     * number other than -1, 0 and 564 is the code one of the request methods passes to
     * SXSProgressBar.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case -1:
                // The empty-string concatenation turns a null obj into the text "null".
                Toast.makeText(My_Current_activity.this, msg.obj + "",
                        Toast.LENGTH_SHORT).show();
                break;

            case 0:
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
                if (progressBar1 != null && progressBar1.isShowing()) {
                    progressBar1.dismiss();
                }
                if (progressBar2 != null && progressBar2.isShowing()) {
                    progressBar2.dismiss();
                }
                break;
            case 55:
                progressBar.dismiss();
                Base_Current_All base_Current_All = (Base_Current_All) msg.obj;
                // A new adapter is built on every case 55 result rather than refilling the old
                // one.
                my_rgular_activity_adapter = new My_rgular_activity_adapter(
                        My_Current_activity.this, base_Current_All.getMaps());
                my_current_listview.setAdapter(my_rgular_activity_adapter);
                break;
            case 64:
                progressBar1.dismiss();
                Base_Exit_Amount exit_Amount = (Base_Exit_Amount) msg.obj;
                intent = new Intent(My_Current_activity.this,
                        My_Demand_Withrawal_Activity.class);
                // My_Demand_Withrawal_Activity reads this back with getSerializable under the same
                // key.
                intent.putExtra("exit_Amount", exit_Amount);
                // Request code 1 is what onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
            case 54:
                progressBar2.dismiss();
                base_Current = (Base_Current) msg.obj;
                // Only the first row is used: gains, hqmoney, income and rate fill daily gain,
                // total assets, withdrawable assets and annual rate. The hqmoney text is later
                // parsed in onClick.
                my_day_corrent_text.setText(base_Current.getMaps().get(0)
                        .get("gains"));
                my_total_assets_textview.setText(base_Current.getMaps().get(0)
                        .get("hqmoney"));
                my_amount_available_text.setText(base_Current.getMaps().get(0)
                        .get("income"));
                my_annualized_return_textview.setText(base_Current.getMaps()
                        .get(0).get("rate"));
                break;
            // Sent only by the join click, not by a request, so no progress bar is involved.
            case 564:
                intent = new Intent(My_Current_activity.this,
                        My_Sxs_Investment_Fragment.class);
                startActivity(intent);
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_current_activity);
        // The request starts before the views are bound. Because the handler runs on the main
        // thread, a posted reply cannot be handled until onCreate returns, and by then
        // findViewById has run.
        getcurront();
        findViewById();
        initView();
    }

    /**
     * 查询用户参数
     */
    private void getcurront() {
        EncodeRequestParams params = new EncodeRequestParams();
        // The user id comes from preferences under "id_key"; if it is missing, an empty string is
        // sent.
        params.put("user_id",
                PrefsUtils.get(this, "id_key", "").toString());
        int[] flag = { 54 };
        if (progressBar2 == null || !progressBar2.isShowing()) {
            progressBar2 = new SXSProgressBar(this, handler, params,
                    54, flag);
            progressBar2.show();
        }
    }

    /**
     * 查询用户全部参数
     */
    private void getuser_parameter() {
        EncodeRequestParams params = new EncodeRequestParams();
        params.put("user_id",
                PrefsUtils.get(this, "id_key", "").toString());
        int[] flag = { 55 };
        if (progressBar == null || !progressBar.isShowing()) {
            progressBar = new SXSProgressBar(this, handler, params,
                    55, flag);
            progressBar.show();
        }
    }

    /**
     * 提交到退出金额
     */
    private void getuser_demand_withrawal() {
        EncodeRequestParams params = new EncodeRequestParams();
        params.put("user_id",
                PrefsUtils.get(this, "id_key", "").toString());
        int[] flag = { 64 };
        if (progressBar1 == null || !progressBar1.isShowing()) {
            progressBar1 = new SXSProgressBar(this, handler, params,
                    64, flag);
            progressBar1.show();
        }
    }

    /**
     * 退回页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 1. Request code 1 comes from case 64, and result code 1 is set by
        // My_Demand_Withrawal_Activity. A match reloads the list through case 55 and the
        // figures above it through case 54.
        if (requestCode == 1 && resultCode == 1) {
            getcurront();
            // The list request reuses the guard in getuser_parameter, so it is skipped if a list
            // load is still showing its bar.
            getuser_parameter();
            my_rgular_activity_adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void findViewById() {
        my_return_button = (Button) findViewById(R.id.my_return_button);
        my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
        my_day_corrent_text = (TextView) findViewById(R.id.my_day_corrent_text);
        my_total_assets_textview = (TextView) findViewById(R.id.my_total_assets_textview);
        my_amount_available_text = (TextView) findViewById(R.id.my_amount_available_text);
        my_annualized_return_textview = (TextView) findViewById(R.id.my_annualized_return_textview);
        my_current_listview = (My_ListView) findViewById(R.id.my_current_listview);
        view_details_text = (TextView) findViewById(R.id.view_details_text);
        current_join = (LinearLayout) findViewById(R.id.current_join);
        current_sign_out = (LinearLayout) findViewById(R.id.current_sign_out);
        shouyiview = findViewById(R.id.cxsyview);
        ytcview = findViewById(R.id.ytcview);
        shouyitext = (TextView) findViewById(R.id.chixushouyitext);
        yituichutext = (TextView) findViewById(R.id.yituichutext);

    }

    @Override
    protected void initView() {
        my_return_button.setVisibility(View.VISIBLE);
        my_return_button.setOnClickListener(this);
        view_details_text.setOnClickListener(this);
        current_sign_out.setOnClickListener(this);
        current_join.setOnClickListener(this);
        my_tab_textview.setText("小沙化缘投资记录");
        list = new ArrayList<Map<String, String>>();
        // Registers this activity as the list's loading listener; onLoad receives the calls.
        my_current_listview.setInterFace(this);
        // Loads the list; the summary request was already sent from onCreate.
        getuser_parameter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        /** 加入 */
        case R.id.current_join:
            handler.sendEmptyMessage(564);

            break;
        case R.id.current_sign_out:
            // Parses the total-assets text set in case 54, so that text must be numeric. For
            // example, "0.00" parses to 0 and shows the toast, while "250" goes on to request the
            // withdrawal amount.
            if (Double.parseDouble(my_total_assets_textview.getText()
                    .toString()) == 0) {
                Toast.makeText(this, "可退资产必须大于0元", Toast.LENGTH_SHORT).show();

            } else {
                getuser_demand_withrawal();
            }

            break;
        /** 返回按钮 */
        case R.id.my_return_button:
            Intent intent = new Intent();
            // Result code 6 tells the caller the user left this screen; the back key in onKeyDown
            // returns the same code.
            setResult(6, intent);
            finish();
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(6, intent);
            finish();
        }
        // Returns false even after finishing on back, so the key is also passed on to the default
        // handling.
        return false;
    }

    /**
     * Empty, so load requests from My_ListView do nothing.
     */
    @Override
    public void onLoad() {

    }
}
