/*
 * Shows the result screen after an operation. The "sign" extra selects the flow ("CZ", "DQ" or
 * "HQ"), and the onSuccess extra selects between the success and failure images. The confirm
 * button and the back key both route on sign and onSuccess. On success they forward the incoming
 * intent, with its extras, to a record screen and finish. On failure they open SXSMian.
 * getSuccess_Bangka builds request parameters and opens an SXSProgressBar that is given handler.
 * handler updates the image and shows a toast for message codes 73 and -1, and only dismisses the
 * dialog for code 0.
 */
package com.jalrotix.SXS.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseActivity;
import com.lorsadex.SXS.view.SXSProgressBar;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.SXSMian;
import com.jalrotix.SXS.my.Dq_plan_record;
import com.jalrotix.SXS.my.My_Current_activity;
import com.jalrotix.util.PrefsUtils;

import jalrotix_android_libs_Handler.EncodeRequestParams;

public class Touziwancheng extends BaseActivity implements View.OnClickListener {

    private ImageView OK;
    private String phone = "";
    private String tradeno = "";
    private String money = "";
    private String deal_id = "";
    /**
     * Holds the incoming intent, which is reused as the navigation intent so that its extras
     * travel to the next screen.
     */
    Intent intent;
    String sign;
    private SXSProgressBar progressBar;
    private boolean onSuccess=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touzisecc);
        // The new Intent is discarded immediately, because getIntent() replaces it on the next
        // line.
        intent = new Intent();
        intent = getIntent();
        sign = intent.getStringExtra("sign");
        // A missing extra counts as success.
        onSuccess=intent.getBooleanExtra("onSuccess",true);
        Button queding = (Button) findViewById(R.id.wancheng);
        OK = (ImageView) findViewById(R.id.OK);
        queding.setOnClickListener(this);

        // sign must be present: every branch calls sign.equals, which throws when the extra is
        // absent.
        if (!sign.equals("CZ")) {
            if (onSuccess) {
                OK.setImageResource(R.drawable.touziok);
            } else {
                OK.setImageResource(R.drawable.touzishibai);
            }
        } else {
            if (onSuccess) {
                OK.setImageResource(R.drawable.sxs_icon_chongzhi);
            } else {
                OK.setImageResource(R.drawable.touzishibai);
            }
        }


    }


    /**
     * Back key routing differs from the button. For a sign other than CZ, DQ or HQ nothing
     * happens, but the key is still consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!sign.equals("CZ")) {

                if (onSuccess) {
                    if (sign.equals("DQ")) {
                        intent.setClass(Touziwancheng.this, Dq_plan_record.class);
                        startActivityForResult(intent, 1);
                        finish();
                    } else if (sign.equals("HQ")) {
                        intent.setClass(Touziwancheng.this, My_Current_activity.class);
                        startActivityForResult(intent, 1);
                        finish();
                    }
                } else {
                    if (sign.equals("DQ")) {
                        // openActivity comes from BaseActivity. This screen does not call finish
                        // here, so it stays on the back stack.
                        openActivity(SXSMian.class);
                    } else if (sign.equals("HQ")) {
                        openActivity(SXSMian.class);
                    }
                }

            } else {
                finish();
            }
            // Returning true consumes the back key, so the default finishing behaviour never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Unlike onKeyDown, any sign other than DQ and CZ falls into the final branch and is
            // handled like HQ.
            case R.id.wancheng:
                if (sign.equals("DQ")) {
                    if (onSuccess) {
                        intent.setClass(Touziwancheng.this, Dq_plan_record.class);
                        startActivityForResult(intent, 1);
                        finish();
                    } else {
                        openActivity(SXSMian.class);
                    }

                } else if (sign.equals("CZ")) {
                    finish();
                } else {
                    if (onSuccess) {
                        intent.setClass(Touziwancheng.this, My_Current_activity.class);
                        startActivityForResult(intent, 1);
                        finish();
                    } else {
                        openActivity(SXSMian.class);
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Runs on the main thread's looper. Cases -1 and 73 dismiss progressBar without a null check,
     * so they rely on getSuccess_Bangka having created it first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (progressBar != null) {
                        if (progressBar.isShowing())
                            progressBar.dismiss();
                    }
                    break;
                case -1:
                    progressBar.dismiss();
                    OK.setImageResource(R.drawable.sxs_icon_chongzhi_no);
                    // Appending "" turns a null obj into the text "null" instead of throwing.
                    Toast.makeText(Touziwancheng.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                    break;
                case 73:
                    progressBar.dismiss();
                    OK.setImageResource(R.drawable.sxs_icon_chongzhi);
                    Toast.makeText(Touziwancheng.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                    break;

            }

        }
    };



	/**
	 * money is sent as both "money" and "paymoney", sign is fixed to "CZ", and the user id comes
	 * from the stored "id_key" preference.
	 */
	private void getSuccess_Bangka(String deal_id, String phone, String tradeno, String money) {
		EncodeRequestParams m_params = new EncodeRequestParams();
		m_params.put("user_id", PrefsUtils.get(Touziwancheng.this, "id_key", "")
				.toString());
		m_params.put("deal_id", deal_id);
		m_params.put("money", money);
		m_params.put("phone", phone);
		m_params.put("paymoney", money);
		m_params.put("tradeno", tradeno);
		m_params.put("sign", "CZ");
		// Only code 73 is listed, even though handler also has cases for 0 and -1.
		int[] messageIds = { 73 };
		// A new dialog, and with it a new request, is created only when none is currently showing.
		if (progressBar == null || !progressBar.isShowing()) {
			progressBar = new SXSProgressBar(this, handler, m_params,
					73, messageIds);
			progressBar.show();
		}
	}

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {

    }
}
