/*
 * Shows the user's fund flow records in a pull-to-refresh list, with a title that opens a category
 * popup. On creation it requests the records for the stored user id with state 全部 through an
 * SXSProgressBar. The bar is given this activity's handler and code 56, and the handler's case 56
 * builds the list adapter from the returned Base_Capital_Flow. A category picked in
 * My_Fund_Flow_Record_PopupWindow comes back through its ICallback, which retitles the screen and
 * either swaps in a new adapter or hides the list.
 */
package com.jalrotix.SXS.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.adapter.My_Fund_Flow_Record_Adapter;
import com.jalrotix.SXS.my.view.PullToRefreshLayout;
import com.jalrotix.SXS.my.view.My_Fund_Flow_Record_PopupWindow;
import com.jalrotix.SXS.my.view.PullableListView;
import com.jalrotix.jalrotix_android_libs.Base.Base_Capital_Flow;
import com.jalrotix.util.PrefsUtils;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class My_Fund_Flow_Record_Activity extends BaseActivity implements View.OnClickListener {
    private TextView my_tab_textview;//标题
    private Button my_return_button;//返回
    private ImageView my_tab_imageview;//小箭头
    private PullToRefreshLayout my_fund_listrefresh;//刷新listview
    private PullableListView my_fund_record_mylistview;
    private SXSProgressBar progressBar;
    private My_Fund_Flow_Record_Adapter flow_Record_Adapter;
    private My_Fund_Flow_Record_PopupWindow flow_Record_PopupWindow;

    /**
     * Record set delivered by the case 56 message; the popup callback builds its adapter from its
     * own argument and does not update this field.
     */
    private Base_Capital_Flow base_Capital_Flow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fund_flow_record_activity);
        // The request starts before the views are looked up; its result is applied in the
        // handler's case 56.
        getcapital_flow();
        findViewById();
        // initView dereferences the fields set by findViewById, so this order must stay.
        initView();
    }

    @Override
    protected void findViewById() {
        my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
        my_tab_imageview = (ImageView) findViewById(R.id.my_tab_imageview);
        my_return_button = (Button) findViewById(R.id.my_return_button);
        my_fund_record_mylistview = (PullableListView) findViewById(R.id.my_fund_record_mylistview);
        my_fund_listrefresh = (PullToRefreshLayout) findViewById(R.id.my_fund_listrefresh);
    }


    @Override
    protected void initView() {
        // Default title; the popup callback replaces it with the chosen category's label.
        my_tab_textview.setText("交易记录");
        my_tab_imageview.setVisibility(View.VISIBLE);
        my_return_button.setVisibility(View.VISIBLE);
        my_tab_textview.setOnClickListener(this);
        my_return_button.setOnClickListener(this);
        my_fund_listrefresh.setOnRefreshListener(new MyListener());
        flow_Record_PopupWindow=new My_Fund_Flow_Record_PopupWindow(My_Fund_Flow_Record_Activity.this);
        flow_Record_PopupWindow.getICallback(new My_Fund_Flow_Record_PopupWindow.ICallback() {
            @Override
            public void base_Capital_Flow(Base_Capital_Flow capital_Flow, int fund) {//接口回调函数
                // fund indexes the popup's categories 0 to 4 (all, recharge, withdraw, invest,
                // recovery); any other value leaves the title as it was.
                switch (fund){
                    case 0:
                        my_tab_textview.setText("全部");
                        break;
                    case 1:
                        my_tab_textview.setText("充值");
                        break;
                    case 2:
                        my_tab_textview.setText("提现");
                        break;
                    case 3:
                        my_tab_textview.setText("投资");
                        break;
                    case 4:
                        my_tab_textview.setText("回收");
                        break;
                    default:
                        break;
                }
                // A null result hides the list instead of showing an empty adapter; a non-null one
                // gets a fresh adapter that replaces the one from case 56.
                if (capital_Flow!=null){
                    my_fund_record_mylistview.setVisibility(View.VISIBLE);
                    flow_Record_Adapter = new My_Fund_Flow_Record_Adapter
                            (My_Fund_Flow_Record_Activity.this, capital_Flow);
                    my_fund_record_mylistview.setAdapter(flow_Record_Adapter);
                    flow_Record_Adapter.notifyDataSetChanged();
                }else{
                    my_fund_record_mylistview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Both hooks post a message to a new main-thread Handler that, one second later, tells the
     * layout the refresh or load-more finished with code 0.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout.loadmoreFinish(0);
                    // The adapter exists only after the initial load or a popup choice, so before
                    // either there is nothing to notify.
                    if (flow_Record_Adapter != null) {
                        flow_Record_Adapter.notifyDataSetChanged();
                    }
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what -1 carries an error text shown as a toast, 0 just closes the spinner, and 56
            // carries the records.
            switch (msg.what) {
                case -1:
                    Toast.makeText(My_Fund_Flow_Record_Activity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                    break;
                case 56:
                    progressBar.dismiss();
                    base_Capital_Flow = (Base_Capital_Flow) msg.obj;
                    flow_Record_Adapter = new My_Fund_Flow_Record_Adapter
                            (My_Fund_Flow_Record_Activity.this, base_Capital_Flow);
                    my_fund_record_mylistview.setAdapter(flow_Record_Adapter);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_tab_textview:
                // Tapping the title opens the category popup anchored at the top center of the
                // screen.
                flow_Record_PopupWindow.showAtLocation((View) findViewById(R.id.my_tab_textview),Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.my_return_button:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取资金流水记录
     */
    private void getcapital_flow() {
        EncodeRequestParams params = new EncodeRequestParams();
        String user_id = PrefsUtils.get(
                My_Fund_Flow_Record_Activity.this, "id_key", "").toString();
        params.put("user_id", user_id);
        params.put("state","全部");
        // The same code 56 is passed as the request code and in the flag array; the handler's
        // switch keys on it.
        int[] flag = {56};
        // Skips starting a second request while the previous one's progress bar is still showing.
        if (progressBar == null || !progressBar.isShowing()) {
            progressBar = new SXSProgressBar(My_Fund_Flow_Record_Activity.this, handler, params, 56, flag);
            progressBar.show();
        }
    }
}
