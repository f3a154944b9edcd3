/*
 * Withdraws an amount from the demand plan. It reads the Base_Exit_Amount passed by
 * My_Current_activity and shows the withdrawable amount and the daily limit. It checks the typed
 * amount, then sends the user id and the amount under code 65. A TextWatcher keeps the input to
 * one dot and at most two decimals. Either reply opens My_Demand_withrawal_Tou with "length" set
 * to "true" or "false" and sets result 1, which the caller uses to reload.
 */
package com.jalrotix.SXS.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.My_Demand_withrawal_Tou;
import com.jalrotix.SXS.R;
import com.jalrotix.jalrotix_android_libs.Base.Base_Exit_Amount;
import com.jalrotix.util.PrefsUtils;

import jalrotix_android_libs_Handler.EncodeRequestParams;

/**
 * 活期退出页面
 */
public class My_Demand_Withrawal_Activity extends BaseActivity implements
        View.OnClickListener {
    private Button my_return_button, current_sage_out, current_no_sage_out;
    private TextView my_tab_textview, current_ketuijine, current_day;
    private EditText current_edittext_textview;
    /**
     * Required in onCreate: the screen must be started with the "exit_Amount" extra. getMymoney is
     * both shown and parsed for the balance check.
     */
    private Base_Exit_Amount exit_Amount;
    private Intent intent = null;
    private SXSProgressBar progressBar;
    /**
     * Runs on the main thread. Case -1 reports failure and case 65 reports the reply to the
     * withdrawal request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case -1:
                intent = new Intent(My_Demand_Withrawal_Activity.this,
                        My_Demand_withrawal_Tou.class);
                // Opens the outcome page in its failure form but does not finish, so this page
                // stays under it with result 1 already set.
                intent.putExtra("length", "false");
                startActivity(intent);
                setResult(1);
                break;
            case 0:
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
                break;
            case 65:
                progressBar.dismiss();
                // Only an "OK" reply opens the outcome page and closes this screen; any other
                // reply just closes the progress bar.
                if (msg.obj.equals("OK")) {
                    intent = new Intent(My_Demand_Withrawal_Activity.this,
                            My_Demand_withrawal_Tou.class);
                    intent.putExtra("length", "true");
                    startActivity(intent);
                    setResult(1);
                    finish();
                }
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_demand_withrawal_activity);
        exit_Amount = (Base_Exit_Amount) getIntent().getExtras().getSerializable("exit_Amount");
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        my_return_button = (Button) findViewById(R.id.my_return_button);
        current_sage_out = (Button) findViewById(R.id.current_sage_out);
        current_no_sage_out = (Button) findViewById(R.id.current_no_sage_out);
        my_tab_textview = (TextView) findViewById(R.id.my_tab_textview);
        current_ketuijine = (TextView) findViewById(R.id.current_ketuijine);
        current_edittext_textview = (EditText) findViewById(R.id.current_edittext_textview);
        current_day = (TextView) findViewById(R.id.current_day);
    }

    @Override
    protected void initView() {
        my_return_button.setVisibility(View.VISIBLE);
        my_return_button.setOnClickListener(this);
        current_sage_out.setOnClickListener(this);
        current_no_sage_out.setOnClickListener(this);
        my_tab_textview.setText("退出活期计划");
        current_ketuijine.setText("您可退出的金额为:" + exit_Amount.getMymoney()
                + "元(不包含锁定期内的金额)");
        current_day.setText("当日可退出的限额为:" + exit_Amount.getPerdayout() + "元");
        current_edittext_textview.addTextChangedListener(textWatcher);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.my_return_button:
            finish();
            break;

        case R.id.current_sage_out:
            /** 判断是否为空 */
            if (current_edittext_textview.getText().equals("")
                    || current_edittext_textview.getText().toString().length() <= 0
                    || ".".equals(current_edittext_textview.getText().toString())) {
                Toast.makeText(this, "请填写退出的金额", Toast.LENGTH_LONG).show();
            } else {
                /** 判断是否小于100元、是否全部退出 */
                double jine = Double
                        .parseDouble(exit_Amount.getMymoney())
                        - Double.parseDouble(current_edittext_textview.getText()
                                + "");
                // jine is the balance left after the withdrawal. With 500 available, entering 400
                // leaves 100 and is allowed, 500 leaves 0 and is allowed, and 450 leaves 50 and is
                // refused. Entering more than 500 gives a negative value and is refused. A "."
                // alone counts as empty.
                if (jine >= 100 || jine == 0) {
                    // Sends the amount exactly as typed, for example "400.5".
                    getuser_demand_withrawal();
                } else {
                    Toast.makeText(this, "活期余额不能小于100",
                            Toast.LENGTH_LONG).show();
                }

            }

            break;
        case R.id.current_no_sage_out:
            finish();
            break;
        }

    }

    /**
     * 撤销sxs计划
     */
    private void getuser_demand_withrawal() {
        EncodeRequestParams params = new EncodeRequestParams();
        params.put("user_id",
                PrefsUtils.get(this, "id_key", "").toString());
        // The amount's format has already been limited by textWatcher to one dot and two decimals.
        params.put("money", current_edittext_textview.getText().toString());
        int[] flag = { 65 };
        // Skips sending while a previous withdrawal request still shows its bar, so a double tap
        // sends once.
        if (progressBar == null || !progressBar.isShowing()) {
            progressBar = new SXSProgressBar(this, handler, params,
                    65, flag);
            progressBar.show();
        }
    }

    /**
     * Fires on every edit, including the edits its own setText calls make, so each branch must
     * leave text that passes the checks.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

            if (current_edittext_textview.getText().toString().indexOf(".") >= 0) {

                // Looks for a dot after the first one; a result above 0 means the text now holds
                // two dots.
                if (current_edittext_textview.getText().toString()
                        .indexOf(".", current_edittext_textview.getText().toString().indexOf(".") + 1) > 0){

                    // Drops the newly entered characters, so typing a dot into "1.2" leaves "1.2".
                    // setText calls onTextChanged again, and that call finds a single dot and stops.
                    current_edittext_textview.setText(s.toString().substring(0, start)
                            + s.toString().substring(start + count));

                    current_edittext_textview.setSelection(current_edittext_textview.getText()
                            .toString().length());

                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(My_Demand_Withrawal_Activity.this, "已经输入\".\"不能重复输入", 0).show();

                }else{
                    if (s.toString().contains(".")) {
                        // Counts digits after the dot. For "12.345", the length is 6 and the dot
                        // is at 2, so 6 - 1 - 2 = 3 > 2, and the text is cut to index 2 + 3 = 5,
                        // giving "12.34". The re-entered call sees two decimals and stops.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString()
                                    .subSequence(0,
                                            s.toString().indexOf(".") + 3);
                            current_edittext_textview.setText(s);
                            // Puts the cursor at the end, because setText would otherwise move it
                            // to the start.
                            current_edittext_textview.setSelection(s.length());
                            Toast.makeText(My_Demand_Withrawal_Activity.this, "保留小数点后两位", 0).show();
                        }
                    }
                    
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
