/*
 * Runs the screen where a user picks an amount to invest in one product, by typing or by turning a
 * scale wheel, sees what is still to pay after balance and red packet, and submits it. On creation
 * it binds the views, reads sign, deal_no and id from the intent and the user id from preferences,
 * then posts an "investment" request whose reply fills the limits, balance and red packet and sets
 * up the wheel. Tapping invest checks the amount locally and then posts a state check. Depending
 * on whether anything is still to pay, an "OK" reply leads either to the purchase request
 * ("investmentpost") or to a confirmation page. Button state changes go through a Handler message,
 * and fields filled by the first reply are read later by the checks and requests.
 */
package com.jalrotix.SXS.actvity.investment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.lorsadex.httplib.entity.CjinvestData;
import com.lorsadex.httplib.entity.InvestmentData1;
import com.lorsadex.httplib.entity.InvestmentDatalist1;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;
import com.jalrotix.SXS.actvity.common.RegularPlanRecordActivity1;
import com.jalrotix.SXS.actvity.user.MyredenvelopeActivity;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.view.TuneWheel;
import com.jalrotix.util.KeyboardUtils;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.Validator;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.ConvertUtils;
import com.jalrotix.util.MoneyFormatter;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets taps through onClick, every HTTP reply through success or onFailure (told apart by the tag
 * string given to postRequest), and wheel movement through the ValueListener methods.
 */
public class InvestregularlyActivity extends BaseActivity implements View.OnClickListener, HttpCallback, TuneWheel.ValueListener {
    private Context appContext;

    private TuneWheel scaleWheel;//滚动条
    private EditText amountInput;//金额输入框

    private TextView investButton;//立即投资按钮
    private ImageView agreeIcon;//同意与否标识icon

    private TextView dealNoText;//标题
    private TextView redPackMoneyText;//红包金额
    /**
     * Shows the maximum investable amount formatted with commas. It is read back as a number by
     * updateScaleRange and onValueChanged, and compared with "0" by toggleAgreement. It is set to
     * "0" once the server reports the product closed.
     */
    private TextView canInvestText;
    private TextView needPayText;//仍需支付金额
    /**
     * Shows the formatted balance; updateNeedPay strips its commas and subtracts it from the
     * amount.
     */
    private TextView balanceText;

    private TextView minLoanText;//最小投资金额

    //数据部分
    private String sign = "";
    private String userId = "";
    private String productId = "";
    private String dealNo = "";
    /**
     * Starts as "0". It is replaced by the red packet id in the initial reply or by the one picked
     * on the red-packet page, and reset to "0" before a check if it has become empty.
     */
    private String redPackId = "0";
    /**
     * Holds the "money" value from the initial reply. The text watcher subtracts it from the typed
     * amount, and it is passed on to the confirmation page.
     */
    private String investedMoney = "0";
    /**
     * Both limits stay null until the initial "investment" reply sets them; invest() and the text
     * watcher read them.
     */
    private String maxLoanAmount;
    private String minLoanAmount;

    private AmountTextWatcher amountWatcher;

    private double needPayAmount; // 仍需支付金额
    private boolean investClicked;//标志是否执行过投资
    /**
     * Set when the server reports the product full or locked. Back navigation then also finishes
     * the product detail activities, not just this one.
     */
    boolean investDisabled = false;

    //图片点击状态切换
    private boolean agreementRejected;

    // 初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investregularly);
        appContext = getApplicationContext();

        // Views must be bound before initView, which writes into dealNoText and adds the text
        // watcher to amountInput.
        findViewById();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//红包的点击
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 666 is the red-packet picker started from the red layout. Result 777
        // carries the chosen amount under "money" and the id under "redmoneyid", and the
        // still-to-pay figure is recomputed with the new red packet.
        if (requestCode == 666 && resultCode == 777) {
            String redpackageMoney = data.getStringExtra("money");
            redPackId = data.getStringExtra("redmoneyid");
            redPackMoneyText.setText(redpackageMoney);
            updateNeedPay();
        } else if (requestCode == 100 && resultCode == 101) {
            AppHelper.getInstance().startPage(this, RegularPlanRecordActivity1.class, 0, null, new Object[]{""});
            this.finish();
        }
    }

    @Override
    protected void findViewById() {//关联视图控件
        minLoanText = (TextView) findViewById(R.id.minloanmoney);
        scaleWheel = (TuneWheel) findViewById(R.id.scale);
        findViewById(R.id.redlayout).setOnClickListener(this);//红包点击事件
        amountInput = (EditText) findViewById(R.id.purchaseamount);
        amountInput.setOnClickListener(this);
        ((ImageView) findViewById(R.id.my_return_button)).setOnClickListener(this);//返回键部分
        dealNoText = (TextView) findViewById(R.id.my_tab_textview);
        redPackMoneyText = (TextView) findViewById(R.id.redmoney);
        canInvestText = (TextView) findViewById(R.id.investment_amountcanbecast);
        agreeIcon = (ImageView) findViewById(R.id.agreexieyi);
        agreeIcon.setOnClickListener(this);
        investButton = (TextView) findViewById(R.id.nowinvest);
        // The invest button starts unclickable and is enabled through the Handler once the initial
        // reply has arrived.
        investButton.setClickable(false);
        investButton.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.investment_Protocol)).setOnClickListener(this);
        needPayText = (TextView) findViewById(R.id.needpay);
        balanceText = (TextView) findViewById(R.id.availablebalance);

        // Returning true consumes the long press, so the field's default long-press behaviour,
        // such as the text selection menu, does not run.
        amountInput.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        // Each touch brings up the keyboard and puts the cursor at the end of the text. Returning
        // false lets the EditText still handle the touch itself.
        amountInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                KeyboardUtils.getInstance().showKeyboard(amountInput, InvestregularlyActivity.this);
                amountInput.setCursorVisible(true);
                amountInput.setSelection(amountInput.getText().length());
                amountInput.setFocusable(true);
                amountInput.setFocusableInTouchMode(true);
                amountInput.requestFocus();
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        sign = intent.getStringExtra("sign");
        // Appending "" turns the stored preference value into a String whatever its type.
        userId = PrefsUtils.get(this, "id", "") + "";

        dealNo = intent.getStringExtra("deal_no");
        dealNoText.setText(dealNo);
        productId = intent.getStringExtra("id");
        investClicked = false;

        // The waitDismiss calls in success and onFailure pair with this call.
        loadDataWait();

        // Tagged "investment"; the reply is handled in the matching branch of success, which fills
        // the limits and balance.
        AppHelper.getInstance().postRequest(this, "investment", 0, "", this, ApiUrls.deal07Url,
                InvestmentData1.class, new String[]{"id", "user_id", "sign"},
                new String[]{productId, userId, sign});

        // Runs before the reply arrives, so the range comes from whatever canInvestText holds now.
        // success runs it again with the real maximum.
        updateScaleRange();
        amountWatcher = new AmountTextWatcher();
        amountInput.addTextChangedListener(amountWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return_button:
                KeyboardUtils.getInstance().hideKeyboard(amountInput, InvestregularlyActivity.this);
                // Back from the header behaves like the hardware back key in onKeyDown.
                if (investDisabled) {
                    ActivityStack.getInstance().finishActivitiesOf(New_ProductdetailsActivity.class);
                    finish();
                } else {
                    finish();
                }
                break;   // 头部返回按钮的响应
            case R.id.agreexieyi:
                toggleAgreement();
                break;
            case R.id.investment_Protocol:
                // Opens the agreement page, passing sign and a "time" extra of "10".
                AppHelper.getInstance().startPage(this, ProtocolversionActivity.class, 0, new String[]{"sign", "time"}, new Object[]{sign, "10"});
                break;  // 《投资条例和协议》
            case R.id.purchaseamount:
                amountInput.setCursorVisible(true);
                amountInput.addTextChangedListener(amountWatcher);
                break;          // 购买金额
            case R.id.redlayout:
                // Started with request code 666 so that onActivityResult can read the chosen red
                // packet.
                AppHelper.getInstance().startPage(this, MyredenvelopeActivity.class, 666, null, new Object[]{""});
                break;    //没有选择红包 点进查看可用红包 并返回选当前就中红包
            case R.id.nowinvest:
                investClicked = true;
                // The network is checked first. When there is none, the button is left as it is
                // and no request is made.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, getString(R.string.inve_new));
                } else {
                    KeyboardUtils.getInstance().hideKeyboard(amountInput, this);
                    // Disables the button before the request so a second tap cannot start another
                    // submission while this one runs. Every rejecting branch below enables it
                    // again.
                    setInvestButtonState(false);
                    invest();
                }
                break; // 立即购买
        }
    }

    // 投资请求
    private void invest() {
        amountInput.setCursorVisible(false);

        // An empty amount or one below the minimum is replaced by the minimum. For example, with a
        // minimum of 1000 an input of 500 becomes "1000" and a warning is shown.
        if (amountInput.getText().toString().equals("") || ConvertUtils.parseDouble(amountInput.getText().toString()) < ConvertUtils.parseDouble(minLoanAmount + "")) {
            amountInput.setText(minLoanAmount + "");// 不足最小投资额时，显示最小投资额
            ToastUtils.showToast(this, getString(R.string.inve_less_than));
            setInvestButtonState(true);
        } else if (ConvertUtils.parseDouble(amountInput.getText().toString()) % ConvertUtils.parseDouble(minLoanAmount) != 0) {
            ToastUtils.showToast(this, getString(R.string.inve_amount1000_integer_multiple));
            updateScaleRange();
            updateNeedPay();
            setInvestButtonState(true);
        } else {
            // A red packet worth more than the amount is rejected.
            if (ConvertUtils.parseDouble(redPackMoneyText.getText().toString()) > ConvertUtils.parseDouble(amountInput.getText().toString())) {
                ToastUtils.showToast(this, getString(R.string.inve_total_greater_than_));
                setInvestButtonState(true);
            } else {
                // The still-to-pay figure is read back from its text view, with commas and the
                // unit string removed, rather than recomputed.
                double payAmount = ConvertUtils.parseDouble(needPayText.getText().toString().replace(",", "").replace(getString(R.string.inve_element), ""));
                setInvestButtonState(false);

                // When nothing remains to pay, the check is tagged "isFallscall". On an "OK" reply
                // the success method posts the purchase directly.
                if (payAmount <= 0) {//仍需要投资额为0时
                    AppHelper.getInstance().postRequest(this, "isFallscall", 0, "", this, ApiUrls.checkStateUrl,
                            Cjinvest.class, new String[]{"sign", "tid"}, new String[]{sign, productId});
                } else {
                    if (Validator.isEmpty(redPackId)) {
                        redPackId = "0";
                    }
                    if (Validator.isEmpty(investedMoney)) {
                        investedMoney = "0";
                    }


                    // Same state check, but with its own callback. On "OK" it opens the
                    // confirmation page instead of buying, passing the amount, sign, title,
                    // product id, red packet id and value, still-to-pay text and balance.
                    AppHelper.getInstance().postRequest(this, "", 0, "", new HttpCallback() {
                        @Override
                        public void onFailure(String tag, String message, HttpEntity object) {
                            ToastUtils.showToast(InvestregularlyActivity.this, message);
                            setInvestButtonState(true);
                        }

                        @Override
                        public void success(String tag, String msg, HttpEntity object) {
                            if (!msg.equals("") && msg != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(msg);
                                    if ("OK".equals(jsonObject.getString("Key"))) {
                                        AppHelper.getInstance().startPage(InvestregularlyActivity.this, Investmentdetailstwo.class, 0, new String[]{"gmje", "sign", "title", "id", "redids", "red", "sxzf", "kyye"}, new Object[]{amountInput.getText().toString(), sign, dealNoText.getText().toString(), productId, redPackId, redPackMoneyText.getText().toString(), needPayText.getText().toString().replace(",", ",").toString(), investedMoney});
                                        setInvestButtonState(true);
                                    } else {
                                        ToastUtils.showToast(InvestregularlyActivity.this, jsonObject.getString("MSG"));
                                        // A message containing either of these characters puts the
                                        // button into the closed state permanently; any other
                                        // rejection just enables it again.
                                        if (jsonObject.getString("MSG").contains("满") || jsonObject.getString("MSG").contains("锁")) {
                                            investButton.setBackgroundColor(Color.parseColor("#e1e1e1"));
                                            investButton.setText(getString(R.string.inve_stop_investment));
                                            investButton.setClickable(false);
                                            canInvestText.setText("0");
                                            investDisabled = true;
                                        } else {
                                            setInvestButtonState(true);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, ApiUrls.checkStateUrl,
                            Cjinvest.class, new String[]{"sign", "tid"}, new String[]{sign, productId});
                }
            }
        }
    }

    // 协议同意点击切换
    private void toggleAgreement() {
        // Accepting again enables the button only while the investable amount is not "0".
        // Rejecting greys the button out and makes it unclickable.
        if (agreementRejected) {
            agreementRejected = false;
            agreeIcon.setImageResource(R.drawable.xieyiicoe);
            if (!canInvestText.getText().equals("0")) {
                investButton.setBackgroundColor(Color.parseColor("#ff524f"));
                investButton.setClickable(true);
            }
        } else {
            agreementRejected = true;
            agreeIcon.setImageResource(R.drawable.butongyi);
            investButton.setBackgroundColor(Color.parseColor("#e1e1e1"));
            investButton.setClickable(false);
        }
    }

    // 立即投资按钮是否可用
    private void setInvestButtonState(boolean enabled) {
        // Posts message 0x101 with the wanted state instead of changing the button directly. The
        // Handler applies the changes in the order they were sent.
        Message message = new Message();
        message.obj = enabled;
        message.what = 0x101;
        messageHandler.sendMessage(message);
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x101) {
                // Enabling is refused while the button text contains the "full" string; in that
                // case the disabled drawable is used.
                if ((boolean) msg.obj && !investButton.getText().toString().contains(getString(R.string.inve_full))) {
                    investButton.setBackgroundResource(R.drawable.tzbackr);
                    investButton.setClickable(true);
                } else {
                    investButton.setBackgroundResource(R.drawable.tzbackb);
                    investButton.setClickable(false);
                }
            }
        }
    };

    // 动态显示区间
    private void updateScaleRange() {
        // Parses the comma-free investable amount. For example, 5000 gives setRange(5000, 5000)
        // with minimum 1000, 800 gives setRange(800, 0) with minimum 0, and 50000 gives
        // setRange(50000, 10000) with minimum 1000.
        int maxLoan = ConvertUtils.parseInt("" + canInvestText.getText().toString().replace(",", ""));
        if (maxLoan < 10000 && maxLoan >= 1000) {
            scaleWheel.setRange(maxLoan, maxLoan);
            scaleWheel.setMinValue(1000);
        } else if (maxLoan < 1000) {
            scaleWheel.setRange(maxLoan, 0);
            scaleWheel.setMinValue(0);
        } else {
            scaleWheel.setRange(maxLoan, 10000);
            scaleWheel.setMinValue(1000);
        }
        InvestregularlyActivity.this.scaleWheel.setValueListener(this, true);
        scaleWheel.setBackgroundResource(R.drawable.investment_content_bg);
    }

    private boolean fullWarned = false;

    @Override
    public void onValueScrolling(float f) {
        if (fullWarned) {
            if (f == 0) {
                ToastUtils.showToast(this, getString(R.string.inve_product_full));
            } else {
                ToastUtils.showToast(this, getString(R.string.inve_maximum_available_amount));
            }
        } else {
            fullWarned = true;
        }
    }

    private boolean limitWarned = false;
    private int warnCount = 0;

    @Override
    public void onValueChanged(float value) {// 值改变监听
        if (limitWarned && warnCount > 2) {
            if (value <= 0) {
                ToastUtils.showToast(this, getString(R.string.inve_less_than));
            }
        } else {
            limitWarned = true;
            warnCount++;
        }

        // When the investable text contains a comma and the wheel value is above it, the value is
        // ignored and nothing is updated.
        if (canInvestText.getText().toString().contains(",") && value > ConvertUtils.parseInt("" + canInvestText.getText().toString().replace(",", ""))) {
            return;
        }
        if (value > 0) {
            // Writes only the integer part, so 2500.7 becomes "2500". Setting the text also runs
            // the text watcher, which moves the wheel back to the typed value.
            amountInput.setText((int) value + "");
            amountInput.setSelection(amountInput.getText().length());
        } else {
            amountInput.setText(0 + "");
        }
        updateNeedPay();
    }

    private void updateNeedPay() { // 仍需支付
        // Still to pay = amount − balance − red packet, floored at 0 and rounded half up to two
        // decimals. For example, 10000 − 3000.50 − 50 gives 6949.5.
        needPayAmount = ConvertUtils.parseDouble("" + amountInput.getText().toString().replace(",", ""))
                - ConvertUtils.parseDouble("" + balanceText.getText().toString().replace(",", ""))
                - ConvertUtils.parseDouble("" + redPackMoneyText.getText());
        if (needPayAmount < 0) {
            needPayAmount = 0;
        }

        double hDigit = new BigDecimal(needPayAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        needPayText.setText(MoneyFormatter.format(hDigit + ""));
    }

    @Override
    public void onFailure(String tag, String message, HttpEntity object) {// 请求失败，有误等等状态
        waitDismiss();
        ToastUtils.showToast(this, message);
        if ("isFallscall".equals(tag) || "investmentpost".equals(tag)) {
            setInvestButtonState(true);
        }
    }

    /**
     * Keeps the wheel, the amount and the still-to-pay figure in step while the user types.
     */
    private class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (InvestregularlyActivity.this.scaleWheel != null) {
                // Builds a string from the zero resource and the parsed amount, and moves the
                // wheel to its integer parse.
                String amount = getString(R.string.inve_zero) + ConvertUtils.parseDouble(amountInput.getText().toString());
                InvestregularlyActivity.this.scaleWheel.setSelect(ConvertUtils.parseInt(amount));
            }
            if (amountInput.getText().toString().length() > 0) {
                // Amounts above the maximum are replaced by it. Setting the text inside
                // afterTextChanged runs this watcher again, and the return ends the current pass.
                if (ConvertUtils.parseDouble(amountInput.getText().toString()) > ConvertUtils.parseDouble(getString(R.string.inve_zero) + maxLoanAmount)) {
                    amountInput.setText(maxLoanAmount);
                    ToastUtils.showToast(InvestregularlyActivity.this, getString(R.string.inve_maximum_available_amount));
                    return;
                } else {
                    // 待支付金额
                    double pay = ConvertUtils.parseDouble(amountInput.getText().toString())
                            - ConvertUtils.parseDouble(investedMoney)
                            - ConvertUtils.parseDouble(redPackMoneyText.getText().toString());
                    if (pay < 0) {
                        needPayText.setText("0.00");
                    } else {
                        double hDigit = new BigDecimal(pay).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        needPayText.setText(MoneyFormatter.format(hDigit + ""));
                    }
                }
            }

            if (s != null || !s.equals("") || s.length() > 0) {
                // Text that starts with the zero resource string is replaced by "10000" while the
                // maximum is above zero.
                if (s.toString().startsWith(getString(R.string.inve_zero)) && ConvertUtils.parseDouble(getString(R.string.inve_zero) + maxLoanAmount) > 0) {
                    amountInput.setText("10000");
                }
                if (s.toString().equals("")) {
                    needPayText.setText("0.00");
                }
            }

            // Keeps the cursor at the end after any of the rewrites above.
            amountInput.setSelection(amountInput.getText().length());
        }
    }

    // 成功后的数据返回
    @Override
    public void success(String tag, String msg, HttpEntity object) {
        // When baseSuccess returns true, none of the tag handling below runs.
        if (baseSuccess(object, true)) {
            return;
        }
        if (tag.equals("isFallscall")) {
            if (msg.equals("") || msg == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if ("OK".equals(jsonObject.getString("Key"))) {
                    // The state check passed, so the purchase is posted with rech "0", the typed
                    // amount, the product id and the red packet id and value.
                    AppHelper.getInstance().postRequest(InvestregularlyActivity.this, "investmentpost", 0, "", this, ApiUrls.deal08Url, CjinvestData.class,
                            new String[]{"rech", "user_id", "sign", "money", "deal_id", "redids", "redpack"},
                            new String[]{"0", userId, sign, amountInput.getText().toString(), productId, redPackId, redPackMoneyText.getText().toString()});
                } else {
                    ToastUtils.showToast(this, jsonObject.getString("MSG"));
                    if (jsonObject.getString("MSG").contains("满") || jsonObject.getString("MSG").contains("锁")) {
                        investButton.setBackgroundColor(Color.parseColor("#e1e1e1"));
                        investButton.setText(getString(R.string.inve_stop_investment));
                        investButton.setClickable(false);
                        canInvestText.setText("0");
                        investDisabled = true;
                    } else {
                        setInvestButtonState(true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reply to the initial request. A body containing "Error" is parsed as JSON for its MSG,
        // and the button is made unclickable.
        if (tag.equals("investment")) {//初始化请求
            if (msg.contains("Error")) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if (jsonObject.getString("MSG").contains("满额")) {
                        investButton.setText(getString(R.string.inve_stop_investment));
                        canInvestText.setText("0");
                    }
                    ToastUtils.showToast(this, jsonObject.getString("MSG"));
                    investButton.setClickable(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no parsed object the amount and wheel are reset to zero and the error
                // message is shown.
                if (object.getObject() == null) {
                    amountInput.setText(getString(R.string.inve_zero));
                    scaleWheel.setSelect(0);//当前跳去的滚动条0
                    ToastUtils.showToast(this, object.getErrorMsg());
                } else {
                    // Only the first entry of the returned data list is used.
                    InvestmentDatalist1 datas = ((InvestmentData1) object.getObject()).getData().get(0);

                    investedMoney = datas.getMoney();//可用余额
                    datas.getUseredmoney();
                    maxLoanAmount = datas.getMaxloanmoney();//最大能投资额
                    minLoanAmount = datas.getMinloanmoney();//最小能投资额
                    if (Validator.isEmpty(datas.getRedpackmoney())) {
                        redPackMoneyText.setText(getString(R.string.inve_zero));
                    } else {
                        redPackMoneyText.setText(datas.getRedpackmoney());//红包金额
                    }

                    // The red packet from the reply replaces the default "0" or any earlier pick.
                    redPackId = datas.getRedpackid();
                    canInvestText.setText(MoneyFormatter.format(maxLoanAmount));//最大能投资金额
                    minLoanText.setText(minLoanAmount + getString(R.string.inve_from_need_for) + minLoanAmount + getString(R.string.inve_integer_multiple));//最小投资额度限制
                    balanceText.setText(MoneyFormatter.format(investedMoney));//可用余额
                    // Must run after the text views above are filled, because updateNeedPay and
                    // updateScaleRange read their numbers from those views.
                    updateNeedPay();//更新待支付方法
                    setInvestButtonState(true);
                    updateScaleRange();//滚动区间方法


                    // The disable message is queued after the enable at 524, so a maximum of 0 or
                    // below ends with the button disabled.
                    if (ConvertUtils.parseDouble(maxLoanAmount) <= 0) {//初始化判断滚动条
                        setInvestButtonState(false);
                        investButton.setText(getString(R.string.inve_stop_investment));
                        amountInput.setText(getString(R.string.inve_zero));
                        scaleWheel.setSelect(0);
                    } else if (ConvertUtils.parseDouble(maxLoanAmount) > 0 && ConvertUtils.parseDouble(maxLoanAmount) < 1000) {

                        amountInput.setText(getString(R.string.inve_zero));
                        scaleWheel.setSelect(0);
                    }
                }
            }
            // Runs for both the error body and the data body of the initial reply.
            waitDismiss();
        } else if (tag.equals("investmentpost")) {//产品购买请求
            try {
                if (!msg.equals("") && msg != null) {
                    JSONObject jsonObject = new JSONObject(msg);
                    if ("OK".equals(jsonObject.get("Key"))) {
                        // Started with request code 100, so onActivityResult opens the plan
                        // records when this page returns result 101.
                        AppHelper.getInstance().startPage(InvestregularlyActivity.this, RecordExitRequestActivity.class, 100,
                                new String[]{"operatingResults", "operatingResultsTitle", "isSuccess"},
                                new Object[]{R.drawable.bg_investment_success, getString(R.string.inve_investment_success), true});
                    } else {
                        // A MSG equal to the failure resource string is shown as a different
                        // message; any other MSG is shown as it is.
                        if (jsonObject.getString("MSG").equals(getString(R.string.inve_investment_failure))) {
                            ToastUtils.showToast(this, getString(R.string.inve_greater_than));
                        } else {
                            ToastUtils.showToast(this, jsonObject.getString("MSG"));
                        }
                    }
                    setInvestButtonState(true);
                } else {
                    // An empty reply puts the screen into the closed state with the button
                    // disabled.
                    investButton.setText(getString(R.string.inve_stop_investment));
                    canInvestText.setText("0");
                    setInvestButtonState(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not repeats. It is consumed so that the closing
        // logic here replaces the default back behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (investDisabled) {
                ActivityStack.getInstance().finishActivitiesOf(New_ProductdetailsActivity.class);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Page tracking is keyed by class name, and its end and pause here pair with the start and
        // resume in onResume.
        super.onPause();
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
