/*
 * Runs a card payment screen: it shows the amount, bank card and masked user details taken from
 * the launching intent or from preferences, requests an SMS verification code and then posts a
 * recharge request with that code. A Timer posts what-291 messages to a main-thread Handler, which
 * uses the shared decodeTime counter either as a short startup delay before the get-code button
 * unlocks or as a 120-step countdown after a code is requested. Both network calls report back
 * through success and onFailure, told apart by the caller names "decode" and "cjinvest". The
 * outcome goes back to the caller through payState as an extra on the result intent.
 */
package com.jalrotix.SXS.actvity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.lorsadex.httplib.entity.Decode;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.view.dialog.LoadingDialog;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CjPayActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private Intent intent;
    private ImageView layout_sxs_pay_bankIcon;
    private EditText layout_sxs_pay_etUserCode;
    private EditText layout_sxs_pay_etUserPhone;
    private Button layout_sxs_pay_btnGetCode;
    private TextView layout_sxs_pay_btnNext;
    private TextView layout_sxs_pay_tvQuota;
    private TextView layout_sxs_pay_tvBankCardNo;
    private TextView layout_sxs_pay_tvUserName;
    private TextView layout_sxs_pay_tvUserCard;
    private TextView layout_sxs_pay_tvPay;
    private TextView layout_sxs_pay_bankName;

    private LoadingDialog payDialog;

    private String rechargeAmount;
    private String bankName;
    private String bankCardNo;
    private String bankQuota;
    private String userName;
    private String userPhone;
    private String userCardNo;
    private String sign;
    private String bankSn;
    String havec;
    private String redpack;
    private String redids;
    private String paymoney;
    private String deal_id;

    /**
     * Values written under PAY_STATE_KEY by payState; the activity result code is RESULT_OK for
     * every one of them.
     */
    public static final int CANCEL = 1;
    public static final int SUCCESS = 2;
    public static final int FAILE = 3;
    public static final int NOT_ENOUGH_MONEY = 4;

    /**
     * Shared counter for both timer modes; 120 is its idle value, and every path in the handler
     * that stops the timer restores it.
     */
    private int decodeTime = 120;
    Timer timer;
    TimerTask task = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        // mode 0 only shows the loading dialog briefly, no SMS is requested
        getDecodeKey(0, 100);
        payDialog = new LoadingDialog(this);

        findViewById();
        initView();
    }

    /**
     * time selects the mode carried in each message (0 startup delay, 1 SMS countdown) and t is
     * the tick period in milliseconds, with the first tick fired at once; each call creates a new
     * Timer and task and replaces the fields, so the handler's cancel calls act on the latest
     * pair.
     */
    private void getDecodeKey(int time, int t) {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message m = new Message();
                m.arg1 = time;
                m.what = 291;
                handler.sendMessage(m);
            }
        };
        timer.schedule(task, 0, t);
        // Only the countdown mode sends the code request, and it uses the phone number as
        // currently typed rather than the stored one.
        if (time != 0) {
            // The base URL is split on a regular expression in which the dot matches any
            // character, and the first two pieces are rejoined with a double slash before the
            // endpoint path is appended.
            String[] apiUrl = ApiUrls.indexApiUrl.split("/.");
            AppHelper.getInstance().postRequest(this, "decode", 0,
                    "", this, apiUrl[0] + "//" + apiUrl[1] + "/changJie/verifyCode?auth_id=",
                    Decode.class, new String[]{"user_id", "phone"},
                    new String[]{PrefsUtils.get(CjPayActivity.this, "id", "").toString(), layout_sxs_pay_etUserPhone.getText().toString()});
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 is the mode: 1 counts down once per second, 0 is the startup delay, and 2
                // comes from success when the server refuses the code request.
                case 291:
                    if (msg.arg1 == 1) {
                        // Trace of mode 1: ticks take decodeTime from 120 down to 0, showing the
                        // seconds left from 119 to 0, and the tick after that restores the label,
                        // unlocks the button and stops the timer, about 121 seconds in all.
                        if (decodeTime == 0) {
                            layout_sxs_pay_btnGetCode.setText("免费获取");
                            decodeTime = 120;
                            payDialog.dismissLoading();
                            layout_sxs_pay_btnGetCode.setClickable(true);
                            task.cancel();
                            timer.cancel();
                        } else {
                            decodeTime--;
                            layout_sxs_pay_btnGetCode.setText(decodeTime + "秒");
                            layout_sxs_pay_btnGetCode.setClickable(false);
                        }
                    } else if (msg.arg1 == 0) {
                        // With ticks every 100 ms the dialog stays up until decodeTime falls from
                        // 120 to 90, that is 30 ticks or about three seconds, after which the
                        // get-code button becomes clickable for the first time.
                        payDialog.show();
                        decodeTime--;
                        if (decodeTime == 120 - 30) {
                            payDialog.dismissLoading();
                            layout_sxs_pay_btnGetCode.setClickable(true);
                            task.cancel();
                            timer.cancel();
                            decodeTime = 120;
                        }
                    } else {
                        // Ends the countdown early when the code request was refused, so the user
                        // can ask again at once.
                        layout_sxs_pay_btnGetCode.setText("免费获取");
                        decodeTime = 120;
                        layout_sxs_pay_btnGetCode.setClickable(true);
                        task.cancel();
                        timer.cancel();
                    }
                    break;
            }
        }
    };

    private void payState(int state) {
        // The state travels as an extra on the launching intent and is returned with RESULT_OK, so
        // callers must read PAY_STATE_KEY to tell cancel, success and failure apart.
        Intent intent = getIntent();
        intent.putExtra("PAY_STATE_KEY", state);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping queued ticks keeps the handler from updating views after
        // the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(291);
        super.onDestroy();
    }

    @Override
    protected void findViewById() {
        layout_sxs_pay_tvPay = (TextView) findViewById(R.id.layout_sxs_pay_tvPay);
        layout_sxs_pay_bankName = (TextView) findViewById(R.id.layout_sxs_pay_bankName);
        layout_sxs_pay_bankIcon = (ImageView) findViewById(R.id.layout_sxs_pay_bankIcon);
        layout_sxs_pay_tvBankCardNo = (TextView) findViewById(R.id.layout_sxs_pay_tvBankCardNo);
        layout_sxs_pay_tvQuota = (TextView) findViewById(R.id.layout_sxs_pay_tvQuota);
        layout_sxs_pay_tvUserName = (TextView) findViewById(R.id.layout_sxs_pay_tvUserName);
        layout_sxs_pay_etUserPhone = (EditText) findViewById(R.id.layout_sxs_pay_etUserPhone);
        layout_sxs_pay_etUserCode = (EditText) findViewById(R.id.layout_sxs_pay_etUserCode);
        layout_sxs_pay_btnGetCode = (Button) findViewById(R.id.layout_sxs_pay_btnGetCode);
        layout_sxs_pay_btnGetCode.setOnClickListener(this);
        // Both buttons start disabled: get-code unlocks when the startup delay ends, and next
        // unlocks on the first get-code click.
        layout_sxs_pay_btnGetCode.setClickable(false);
        layout_sxs_pay_btnNext = (TextView) findViewById(R.id.layout_sxs_pay_btnNext);
        layout_sxs_pay_btnNext.setOnClickListener(this);
        layout_sxs_pay_btnNext.setClickable(false);
        layout_sxs_pay_tvUserCard = (TextView) findViewById(R.id.layout_sxs_pay_tvUserCard);

        TextView textView = (TextView) findViewById(R.id.my_tab_textview);
        textView.setText("支付");
        ImageView mback = (ImageView) findViewById(R.id.my_return_button);
        mback.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        intent = getIntent();
        rechargeAmount = intent.getStringExtra("rechargeAmount");
        redids = intent.getStringExtra("redids");
        redpack = intent.getStringExtra("redpack");
        deal_id = intent.getStringExtra("deal_id");
        bankSn = intent.getStringExtra("bankSn");
        havec = intent.getStringExtra("havec");
        sign = intent.getStringExtra("sign");
        bankSn = intent.getStringExtra("bankSn");
        paymoney = intent.getStringExtra("paymoney");
        // rechargeAmount goes through MoneyFormatter and is shown in red inside an HTML snippet.
        layout_sxs_pay_tvPay.setText(Html.fromHtml("支付金额：<font color='#ff0000'>" + MoneyFormatter.formatAmount(rechargeAmount) + "</font>元"));
        bankName = intent.getStringExtra("bankName");
        layout_sxs_pay_bankName.setText(bankName);
        bankCardNo = intent.getStringExtra("bankCardNo");
        // Only the last four characters are shown, so bankCardNo must be present and at least four
        // characters long or substring throws.
        layout_sxs_pay_tvBankCardNo.setText("****" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()));
        bankQuota = intent.getStringExtra("bankQuota");
        layout_sxs_pay_tvQuota.setText(bankQuota);
        userName = PrefsUtils.get(this, "real_name", "") + "";
        userCardNo = PrefsUtils.get(this, "idcard", "") + "";
        userPhone = PrefsUtils.get(this, "moblie", "") + "";
        layout_sxs_pay_etUserPhone.setText(userPhone);
        // The first character of the stored real name is dropped, so a three-character name shows
        // only its last two; an empty name makes substring throw.
        layout_sxs_pay_tvUserName.setText("姓    名 *" + userName.substring(1, userName.length()));
        ImageLoader.getInstance().displayImage(intent.getStringExtra("bankIcon"), layout_sxs_pay_bankIcon,
                DisplayOptions.withDefaultImage(R.drawable.ic_home_default));

        // Keeps the first four and last four characters of the ID number with ten asterisks
        // between, which needs at least four characters.
        layout_sxs_pay_tvUserCard.setText("身份证 " + userCardNo.substring(0, 4) + "**********"
                + userCardNo.substring(userCardNo.length() - 4, userCardNo.length()));
        // The listener consumes the touch, so focus, the keyboard and an end-of-text cursor come
        // from this code instead of the default touch handling.
        layout_sxs_pay_etUserPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(layout_sxs_pay_etUserPhone,
                        CjPayActivity.this);
                layout_sxs_pay_etUserPhone.requestFocus();
                layout_sxs_pay_etUserPhone.setSelection(layout_sxs_pay_etUserPhone.getText().length());
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return_button:
                // Going back reports CANCEL to the caller.
                payState(CANCEL);
                finish();
                break;
            case R.id.layout_sxs_pay_btnGetCode:
                // The next button unlocks on any get-code click, even when the phone check below
                // fails.
                layout_sxs_pay_btnNext.setClickable(true);
                // Requesting a code needs at least 10 characters in the phone field, while paying
                // below requires at least 11.
                if (layout_sxs_pay_etUserPhone.getText() == null || layout_sxs_pay_etUserPhone.getText().length() < 10) {
                    ToastUtils.showToast(this, "请输入正确手机号码");
                } else {
                    getDecodeKey(1, 1000);
                }
                break;

            case R.id.layout_sxs_pay_btnNext:
                // The verification code must have at least six characters; the phone field is
                // checked again because it stays editable after the code is sent.
                if (layout_sxs_pay_etUserCode.getText().length() < 6) {
                    ToastUtils.showToast(this, "请输入正确短信验证码");
                } else if (layout_sxs_pay_etUserPhone.getText().length() < 11) {
                    ToastUtils.showToast(this, "请输入正确手机号码");
                } else {
                    // The loading dialog stays up until success or onFailure for cjinvest
                    // dismisses it.
                    payDialog.show();
                    String[] apiUrl = ApiUrls.indexApiUrl.split("/.");
                    // Parameter names and values are parallel arrays, so a new field must be
                    // inserted at the same position in both; bankCardNo is sent with spaces
                    // removed.
                    AppHelper.getInstance().postRequest(this, "cjinvest", 0,
                            "", this, apiUrl[0] + "//" + apiUrl[1] + "/changJie/recharge?auth_id=",
                            Cjinvest.class, new String[]{"user_id", "money", "verifyCode", "deal_id", "sign", "bankSn", "bankNo", "redpack",
                                            "redids", "paymoney", "havec", "phone"},
                                    new String[]{PrefsUtils.get(CjPayActivity.this, "id", "").toString(), rechargeAmount, layout_sxs_pay_etUserCode.getText().toString().trim(),
                                            deal_id, sign, bankSn, bankCardNo.trim().replace(" ", ""), redpack, redids, paymoney, havec, layout_sxs_pay_etUserPhone.getText().toString().trim()});
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void success(String caller, String result, HttpEntity entity) {
        // Any JSON error, such as a missing Key or MSG member, is caught and printed, leaving the
        // screen as it was.
        try {
            if (caller.equals("decode")) {
                // An empty decode response changes nothing, so the countdown keeps running.
                if (result == null || "".equals(result)) {
                } else {
                    JSONObject json = new JSONObject(result);
                    // A refused code request posts mode 2 to end the countdown; the server's MSG
                    // is shown whether or not the request was accepted.
                    if (!"OK".equals(json.getString("Key"))) {
                        Message m = new Message();
                        m.arg1 = 2;
                        m.what = 291;
                        handler.sendMessage(m);
                    }
                    ToastUtils.showToast(this, json.getString("MSG"));
                }
            } else if (caller.equals("cjinvest")) {
                payDialog.dismissLoading();
                // An empty recharge response only hides the dialog and keeps the screen open for
                // another try.
                if (result == null || "".equals(result)) {
                } else {
                    JSONObject json = new JSONObject(result);
                    if ("OK".equals(json.getString("Key"))) {
                        payState(SUCCESS);
                    } else {
                        // A non-OK reply whose raw text contains the insufficient-balance phrase
                        // is reported as NOT_ENOUGH_MONEY; every other refusal becomes FAILE.
                        if (result.contains("余额不足"))
                            payState(NOT_ENOUGH_MONEY);
                        else
                            payState(FAILE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String caller, String errorMsg, HttpEntity entity) {
        // A failed code request only shows a toast; the countdown started in getDecodeKey keeps
        // running until it ends by itself.
        if (caller.equals("decode")) {
            ToastUtils.showToast(this, "短信发送失败");
        } else if (caller.equals("cjinvest")) {
            // A failed recharge hides the dialog without finishing, so the user stays on the
            // screen.
            payDialog.dismissLoading();
        }
    }
}
