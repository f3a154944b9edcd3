/*
 * Confirm-purchase screen for an investment. It shows the amounts passed in the Intent extras and,
 * on every resume, asks the server for the user's bound bank card. A user with no bound card picks
 * a bank from a list (request 111) and types a card number. The invest button validates the card,
 * then asks the server for a pay mode. Mode "1" opens CjPayActivity; any other mode submits an
 * order whose reply opens BfPayActivity. Both pay screens use request 9999, and their result opens
 * a result page with request 666. When that page returns code 101, this screen and the two listing
 * screens are closed. Every HTTP reply arrives in success and is routed by its apiFlag string. The
 * fields hold the state that these steps share.
 */
package com.jalrotix.SXS.actvity.investment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.util.NetworkUtils;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.lorsadex.httplib.entity.InvestmentdetailsData;
import com.lorsadex.httplib.entity.InvestmentdetailsDataList;
import com.lorsadex.httplib.entity.PayMode;
import com.lorsadex.httplib.entity.PayModeDate;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.BankcardlistActivity;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;
import com.jalrotix.SXS.actvity.common.RegularPlanRecordActivity1;
import com.jalrotix.SXS.actvity.pay.BfPayActivity;
import com.jalrotix.SXS.actvity.pay.CjPayActivity;
import com.jalrotix.SXS.base.ActivityStack;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.helper.KeyBoardHelper;
import com.jalrotix.SXS.view.EditTextEnhancer;
import com.jalrotix.SXS.view.Myedittext;
import com.jalrotix.util.AppUtils;
import com.jalrotix.util.DensityUtil;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PhoneValidator;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.Validator;

import org.json.JSONException;
import org.json.JSONObject;

//确认购买页面
public class Investmentdetailstwo extends BaseActivity implements View.OnClickListener, HttpCallback {
    /**
     * These views are filled in by ButterKnife.bind in onCreate, so nothing may touch them before
     * that call.
     */
    @BindView(R.id.surepay)
    TextView surepay;
    @BindView(R.id.redmoneyy)
    TextView redmoney;
    @BindView(R.id.usedmoney)
    TextView usedmoney;
    @BindView(R.id.paymoney)
    TextView paymoney;
    @BindView(R.id.banckicon)
    ImageView banckicon;
    @BindView(R.id.money_textname)
    TextView money_textname;
    @BindView(R.id.money_bankquota)
    TextView money_bankquota;
    @BindView(R.id.money_bankname)
    TextView money_bankname;
    @BindView(R.id.bankedit)
    Myedittext bankedit;
    @BindView(R.id.imageView)
    ImageView imageViewline;
    @BindView(R.id.notice)
    LinearLayout noticeLayout;
    @BindView(R.id.invest)
    Button invest;
    @BindView(R.id.investsall)
    ScrollView investsall;
    @BindView(R.id.my_return_button)
    ImageView returnbtn;

    /**
     * Set from the bank-list result and sent back as the "position" extra whenever the list is
     * reopened.
     */
    private String bankId = "";
    /**
     * Icon URL of the chosen or bound bank. An empty or null value means no bank is known yet;
     * both the card-field click handler and validation branch on this.
     */
    private String bankIcon = "";
    /**
     * Trade type, "HQ" or "DQ", read from the Intent. initView calls equals on it, so the "sign"
     * extra must be present.
     */
    private String sign = "";
    private String dealId;
    /**
     * Read from the Intent only for "DQ". It is forced to "0" for "HQ" and replaced by "0" when
     * empty before any request is sent.
     */
    private String redIds = "";
    private String redPack = "";
    /**
     * Short name of the bank picked from the list, or bank_id of the bound card. It is sent as
     * "bank_stu" when the order is submitted.
     */
    private String bankStatus = "";
    private String bankCardNo;
    private String bankShortName;
    /**
     * Last state reported by a pay screen: 2 means success, 3 means failure. It is read again when
     * the result page returns.
     */
    private int payState;
    private boolean hasBoundCard;
    /**
     * Set once a bank is picked from the list, so a later "no card" reply from mycard keeps the
     * quota label visible.
     */
    private boolean hasSelectedBank = false;
    private KeyBoardHelper keyBoardWatcher;
    private String mobile;
    /**
     * "1" for a bound card and "0" for none; it stays empty until mycard answers. It is sent as
     * "havec".
     */
    private String hasCardFlag = "";
    /**
     * First entry of the mycard reply. It stays null when the user has no bound card.
     */
    InvestmentdetailsDataList investmentDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before findViewById wires listeners on them, and
        // initView reads the Intent into the bound text views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_investmentdetailstwo);
        ButterKnife.bind(this);
        initHeadView("确认购买");
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        banckicon.setOnClickListener(this);
        returnbtn.setVisibility(View.VISIBLE);
        returnbtn.setOnClickListener(this);
        invest.setOnClickListener(this);
        // Invest stays disabled until a successful mycard reply re-enables it in success, so
        // payment cannot start before hasCardFlag is known.
        invest.setClickable(false);
        bankedit.setCompoundDrawables(null, null, null, null);
        //首先对输入框做初始化处理
        EditTextEnhancer enhancer = new EditTextEnhancer(this);
        enhancer.attachClearButton(bankedit);
        enhancer.attachBankCardFormatter(bankedit);
        // 监听键盘弹起和关闭的事件
        keyBoardWatcher = new KeyBoardHelper(this);
        keyBoardWatcher.init();
        keyBoardWatcher.setKeyBoardListener(keyBoardListener);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.include_re);
        layout.setBackgroundResource(R.color.common_white);

        bankedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未选择银行时跳转到银行卡列表，否则让输入框获取焦点
                if (bankIcon == null || bankIcon.equals("")) {
                    KeyboardUtils.getInstance().hideKeyboard(bankedit, Investmentdetailstwo.this);
                    AppHelper.getInstance().startPage(Investmentdetailstwo.this, BankcardlistActivity.class, 111, new String[]{"position"}, new Object[]{bankId});
                    bankedit.clearFocus();
                    // The field is made unfocusable so no keyboard opens while the list is shown.
                    // The else branch restores focusability once a bank icon exists.
                    bankedit.setFocusable(false);
                } else {
                    KeyboardUtils.getInstance().hideKeyboard(bankedit, Investmentdetailstwo.this);
                    bankedit.setFocusable(true);
                    bankedit.setFocusableInTouchMode(true);
                    bankedit.requestFocus();
                    bankedit.requestFocusFromTouch();
                    bankedit.setCursorVisible(true);
                    bankedit.setSelection(bankedit.getText().length());
                }
            }
        });


    }

    /**
     * Shifts the scroll view up while the keyboard is open and restores it when the keyboard
     * closes.
     */
    private KeyBoardHelper.KeyBoardListener keyBoardListener = new KeyBoardHelper.KeyBoardListener() {
        @Override
        public void OnKeyBoardPop(int keyboardHeight) {
            //键盘弹起
            if (keyboardHeight < 0) {
                invest.setVisibility(View.GONE);
            } else {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) investsall.getLayoutParams();
                // The top margin becomes negative so the content slides up. If dip2px(10.5)
                // returned 32 and the keyboard were 800 px tall, the margin would be -800/32 - 20
                // = -45 px, using integer division.
                int height = -keyboardHeight / DensityUtil.dip2px(Investmentdetailstwo.this, 10.5f) - 20;
                lp.topMargin = height;
                Investmentdetailstwo.this.investsall.setLayoutParams(lp);
            }
        }

        @Override
        public void OnKeyBoardClose(int keyboardHeight) {
            //键盘关闭
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) investsall.getLayoutParams();
            // The margin is rewritten only when the pop handler moved it, so an untouched layout
            // is not laid out again.
            if (lp.topMargin != 0) {
                lp.topMargin = DensityUtil.px2dip(Investmentdetailstwo.this, 1f) * 50;
                Investmentdetailstwo.this.investsall.setLayoutParams(lp);
            }
        }
    };

    @Override
    protected void initView() {
        Intent intent = getIntent();
        //赋值操作
        String pay = intent.getStringExtra("gmje");
        surepay.setText(MoneyFormatter.addComma(pay));
        String red = intent.getStringExtra("red");
        redmoney.setText(MoneyFormatter.addComma(red));
        redPack = getIntent().getStringExtra("red");
        String used = intent.getStringExtra("kyye");
        usedmoney.setText(MoneyFormatter.addComma(used));
        String notice = intent.getStringExtra("sxzf");
        // "sxzf" is shown as received. Later this text becomes the payment amount for the order
        // and the recharge amount for CjPayActivity.
        this.paymoney.setText(notice);
        sign = getIntent().getStringExtra("sign");
        dealId = getIntent().getStringExtra("id");
        if (sign.equals("DQ")) {
            redIds = getIntent().getStringExtra("redids"); // 定期标的红包id串
        }
    }

    /**
     * Handles three request codes: 111 is the bank list, 9999 is a pay screen and 666 is the
     * result page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            //上一步数据
            if (data != null) {
                bankIcon = data.getStringExtra("icon");
                if (bankIcon == null || "".equals(bankIcon)) {
                    banckicon.setImageResource(R.drawable.money_investment_bnak_choice_icon);
                } else {
                    // The icon is made square, 50 times the pixel size of 1.35dp (about 67dp).
                    // dip2px rounds before the multiply.
                    banckicon.getLayoutParams().height = DensityUtil.dip2px(this, 1.35f) * 50;
                    banckicon.getLayoutParams().width = DensityUtil.dip2px(this, 1.35f) * 50;
                    ImageLoader.getInstance().displayImage(bankIcon, banckicon, DisplayOptions.withDefaultImage(R.drawable.money_investment_bnak_choice_icon));
                }
                money_bankquota.setVisibility(View.VISIBLE);
                money_bankname.setText(data.getExtras().getString("name"));
                //此处获取银行的Id及标识
                bankId = data.getExtras().getString("id");
                bankShortName = data.getExtras().getString("short");
                bankStatus = bankShortName;
                money_bankquota.setText(data.getExtras().getString("edu"));
                money_textname.setVisibility(View.GONE);
                //银行卡选择完毕后  将状态至位
                sign = getIntent().getStringExtra("sign");
                hasSelectedBank = true;
            }
        } else if (requestCode == 9999 && resultCode == RESULT_OK) {
            //支付结果
            if (data != null) {
                // A missing extra defaults to 3, so it is treated as a failed investment.
                payState = data.getIntExtra("PAY_STATE_KEY", 3);
                //2 投资成功  3 投资失败
                switch (payState) {
                    case 2:
                        showInvestResult(1, PrefsUtils.get(this, "moblie", "") + "",
                                sign, dealId, PrefsUtils.get(this, "id", "") + "",
                                PrefsUtils.get(this, "real_name", "") + "");
                        break;
                    case 3:
                        showInvestResult(0, PrefsUtils.get(this, "moblie", "") + "",
                                sign, dealId, PrefsUtils.get(this, "id", "") + "",
                                PrefsUtils.get(this, "real_name", "") + "");
                        break;
                }
            }
        } else if (requestCode == 666 && resultCode == 101) {
            // A record page opens only after a success, chosen by trade type. The listing screens
            // and this one are closed in either case.
            if (payState == 2) {
                if (sign.equals("HQ")) {
                    AppHelper.getInstance().startPage(this, CurrentPlanRecordActivity.class, 0, null, new Object[]{""});
                } else {
                    AppHelper.getInstance().startPage(this, RegularPlanRecordActivity1.class, 0, null, new Object[]{""});
                }
            }
            ActivityStack.getInstance().finishActivitiesOf(InvestmentActivity.class);
            ActivityStack.getInstance().finishActivitiesOf(InvestregularlyActivity.class);
            finish();
        }
    }

    /**
     * @param showState 0投资失败 1投资成功
     * @param phone     返回的电话号码
     * @param trade     购买类型（HQ 活期  DQ定期）
     * @param type      对应的dealId
     * @param id        uid
     * @param name      绑定手机号的真实姓名
     */
    private void showInvestResult(int showState, String phone, String trade, String type, String id, String name) {
        // Opens the result page with request 666 so its return reaches onActivityResult. Any
        // showState other than 0 or 1 does nothing.
        switch (showState) {
            case 0:
                AppHelper.getInstance().startPage(Investmentdetailstwo.this, (Class<?>) RecordExitRequestActivity.class, 666, new String[]{"operatingResults", "isSuccess", "operatingResultsTitle", "sign"}, new Object[]{R.drawable.bg_netword_connection_failed, false, "投资失败", trade});
                break;
            case 1:
                AppHelper.getInstance().startPage(Investmentdetailstwo.this, (Class<?>) RecordExitRequestActivity.class, 666, new String[]{"operatingResults", "isSuccess", "operatingResultsTitle", "sign"}, new Object[]{R.drawable.bg_investment_success, true, "投资成功", trade});
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden on pause so it does not stay open over the next screen.
        KeyboardUtils.getInstance().hideKeyboardDelayed(bankedit);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view;
        // Only a press that starts outside the focused edit text hides the keyboard. The event is
        // still passed on unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && KeyboardUtils.getInstance().isTouchOutsideEditText(view = getCurrentFocus(), ev)) {
            KeyboardUtils.getInstance().hideKeyboard(view, this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return_button:
                finish();
                break;
            case R.id.invest:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, "当前没有网络，请链接您的网络");
                } else if (!AppUtils.isRapidClick()) {
                    validateAndRequestPayMode();
                }
                break;
            case R.id.banckicon:
                if (!NetworkUtils.isNetworkAvailable(this))
                    ToastUtils.showToast(this, "当前没有网络，请链接您的网络");
                else AppHelper.getInstance().startPage(this, BankcardlistActivity.class, 111,
                        new String[]{"position"}, new Object[]{bankId});
                break;
        }
    }

    @Override
    public void success(String apiFlag, String data, HttpEntity h) {
        // When baseSuccess returns true the reply was handled as an error there, and nothing below
        // runs.
        if (baseSuccess(h, true)) {
            //  相关错误统一处理
        } else {
            if (apiFlag.equals("mycard")) {
                try {
                    JSONObject obj = new JSONObject(data);
                    // A "Key" of "Error" in the mycard reply means the user has no bound card.
                    if ("Error".equals(obj.getString("Key"))) {
                        //没有卡
                        hasBoundCard = false;
                        hasCardFlag = "0";  //投资用
                        noticeLayout.setVisibility(View.GONE);
                        mobile = PrefsUtils.get(this, "moblie", "").toString();
                        if (!hasSelectedBank)
                            money_bankquota.setVisibility(View.GONE);
                    } else {
                        // Only the first card in the list is used.
                        investmentDetails = (InvestmentdetailsDataList) ((InvestmentdetailsData) h.getObject()).getList().get(0);
                        money_bankname.setText(investmentDetails.getBankname());
                        bankCardNo = investmentDetails.getBankcard();
                        bankedit.setFocusable(false);
                        bankedit.setEnabled(false);
                        KeyboardUtils.getInstance().hideKeyboard(bankedit, this);
                        // Only the last four digits are shown, for example "6222021234567890"
                        // becomes "****7890". This needs a card number of at least four
                        // characters.
                        bankedit.setText("****" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()));
                        bankedit.setCompoundDrawables(null, null, null, null);
                        imageViewline.setVisibility(View.GONE);
                        money_textname.setVisibility(View.GONE);
                        mobile = investmentDetails.getMobile();
                        bankIcon = investmentDetails.getIcon();
                        // With a bound card the bank can no longer be changed from this screen.
                        banckicon.setClickable(false);
                        bankStatus = investmentDetails.getBank_id();

                        banckicon.getLayoutParams().height = DensityUtil.dip2px(Investmentdetailstwo.this, 1.35f) * 50;
                        banckicon.getLayoutParams().width = DensityUtil.dip2px(Investmentdetailstwo.this, 1.35f) * 50;
                        ImageLoader.getInstance().displayImage(bankIcon, banckicon, DisplayOptions.withDefaultImage(R.drawable.money_investment_bnak_choice_icon));

                        money_bankquota.setVisibility(View.VISIBLE);
                        money_bankquota.setText(investmentDetails.getBankED());
                        //此处获取银行的Id及标识
                        bankShortName = investmentDetails.getBank_id();
                        hasBoundCard = true;
                        hasCardFlag = "1";

                        // A servicing value of "1" turns the quota label into a red maintenance
                        // notice; validateAndRequestPayMode then refuses to continue.
                        if (investmentDetails.getServicing().equals("1")) {        //是1的话  表示银行系统维护中
                            money_bankquota.setTextColor(Color.parseColor("#ff524f"));
                            money_bankquota.setText("系统维护中");
                        }
                        noticeLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed leaves invest disabled, so the user cannot pay
                    // without card data.
                    invest.setClickable(false);
                    ToastUtils.showToast(this, "数据获取失败");
                    waitDismiss();
                    return;
                }
                // Reached from both the card and no-card branches, so invest is enabled once the
                // card state is known.
                invest.setClickable(true);
                waitDismiss();
            } else if (apiFlag.equals("payMode")) {
                if (h.getObject() == null) {
                    ToastUtils.showToast(this, getString(R.string.inve_new));
                } else {
                    // The first entry's payMode decides the route. Other modes go to submitOrder
                    // without dismissing the wait dialog, which stays up until the BFDATA reply
                    // arrives.
                    if (((PayModeDate) ((PayMode) h.getObject()).getData().get(0)).getPayMode().equals("1")) {
                        String bandName = money_bankname.getText().toString();
                        // For "HQ" no red packets apply, so both values are sent as "0".
                        if (sign.equals("HQ")) {    //活期传0
                            redIds = "0";
                            redPack = "0";
                        }
                        if (redIds == null || redIds.equals("")) {
                            redIds = "0";
                        }

                        // "paymoney" receives the purchase amount text with its commas, while
                        // "rechargeAmount" receives the sxzf text.
                        AppHelper.getInstance().startPage(this, CjPayActivity.class, 9999,
                                new String[]{"bankName", "havec", "bankSn", "deal_id", "sign", "paymoney", "redids", "redpack", "bankQuota",
                                "bankCardNo", "bankIcon", "rechargeAmount"},
                                new Object[]{bandName, hasCardFlag, bankShortName, dealId, sign, surepay.getText() + "", redIds, redPack,
                                money_bankquota.getText().toString(), bankCardNo, bankIcon, paymoney.getText() + ""});
                        waitDismiss();
                    } else {
                        submitOrder();
                    }
                }
            } else if ("BFDATA".equals(apiFlag)) {  //下单结果
                if (data != null && !"".equals(data)) {
                    try {
                        waitDismiss();
                        JSONObject obj = new JSONObject(data);
                        // Success is judged by a substring match on the raw reply, not by a parsed
                        // field. MSG is then passed to BfPayActivity as "sxstrade".
                        if (data.contains("OK") || data.contains("ok")) {
                            String objt = obj.getString("MSG");
                            AppHelper.getInstance().startPage(this, BfPayActivity.class, 9999, new String[]{"bankcode", "bankname", "money", "micon", "bank_no", "sxstrade", "mobile"},
                                    new Object[]{money_bankquota.getText() + "", money_bankname.getText() + "", paymoney.getText().toString().replace(",", ""), bankIcon, bankCardNo, objt, mobile});
                        } else {
                            // A reply with neither "OK" nor "Error" shows nothing.
                            if (data.contains("Error")) {
                                ToastUtils.showToast(this, obj.getString("MSG"));
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast(this, "数据获取失败");
                    }
                } else {
                    waitDismiss();
                    ToastUtils.showToast(this, "数据获取失败");
                }
            }
        }
    }

    /**
     * Shows the wait dialog and posts the stored user id. The reply comes back to success under
     * the flag "mycard".
     */
    public void loadBankCard() {
        loadDataWait();
        AppHelper.getInstance().postRequest(this, "mycard", 0, "", this,
                ApiUrls.user13Url, InvestmentdetailsData.class, new String[]{"user_id"}, new String[]{PrefsUtils.get(this, "id", "") + ""});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card is reloaded on every resume, including the return from the bank list or a pay
        // screen.
        loadBankCard();
    }

    @Override
    public void onFailure(String apiFlag, String Msg, HttpEntity h) {
        // One handler for every request flag. Invest keeps whatever clickability it had.
        ToastUtils.showToast(this, "数据获取失败");
        waitDismiss();
    }

    /**
     * 验证银行卡并获取查询支付方式
     */
    private void validateAndRequestPayMode() {
        // With a bound card, only bank maintenance can block payment; without one, a bank must be
        // chosen and a valid number typed.
        if (hasBoundCard) {
            if (investmentDetails != null) {
                if (!"".equals(investmentDetails.getServicing()))
                    if (investmentDetails.getServicing().equals("1")) {
                        ToastUtils.showToast(this, getString(R.string.bank_system_maintaining));
                        return;
                    }
            }
        } else if (Validator.isEmpty(bankIcon)) { //判断 保证是有银行信息的
            ToastUtils.showToast(Investmentdetailstwo.this, getString(R.string.select_bank_icon));
            return;
        } else if (bankedit.getText().toString().trim().equals("") && !Validator.isEmpty(bankIcon)) {
            ToastUtils.showToast(Investmentdetailstwo.this, getString(R.string.recharge_band_hint));
            KeyboardUtils.getInstance().hideKeyboard(bankedit, this);
            bankedit.setFocusable(true);
            bankedit.setFocusableInTouchMode(true);
            bankedit.requestFocus();
            bankedit.requestFocusFromTouch();
            bankedit.setCursorVisible(true);
            bankedit.setSelection(bankedit.getText().length());
            return;
        } else {
            // The number is checked with its display spaces removed, and it is stored the same
            // way.
            if (!PhoneValidator.getInstance().isValidBankCard((bankedit.getText().toString().replace(" ", "")))) {
                ToastUtils.showToast(Investmentdetailstwo.this, getString(R.string.bank_card_error));
                KeyboardUtils.getInstance().hideKeyboard(bankedit, this);
                bankedit.requestFocus();
                bankedit.setSelection(bankedit.getText().length());
                return;
            }
            bankCardNo = bankedit.getText().toString().trim().replace(" ", "");
        }

        // The base URL is the part before "/Index", so "a/b/Index/c" gives "a/b", and the pay-mode
        // path is appended to it.
        String[] url = ApiUrls.indexApiUrl.split("/Index");
        loadDataWait();
        AppHelper.getInstance().postRequest(this, "payMode", 0, "", this,
                url[0] + "/sys/payMode/auth_id/",
                PayMode.class, null, new String[]{""});
    }


    //提交订单  此处去获取订单ID 然后跳转时 传订单id，订单支付的金额
    private void submitOrder() {
        String uid = PrefsUtils.get(this, "id", "") + "";
        String phone = PrefsUtils.get(this, "moblie", "").toString();
        // The order URL is built from the same base as the pay-mode URL.
        String[] indexUrl = ApiUrls.indexApiUrl.split("/Index");
        if (redIds == null || redIds.equals(""))         //没有红包id时传0
            redIds = "0";
        // Amounts are sent without commas, so "1,000.00" becomes "1000.00". "money" comes from the
        // sxzf text, "deal_money" from the purchase amount and "redpackmoney" from the red-packet
        // amount.
        AppHelper.getInstance().postRequest(this, "BFDATA", 0, "", Investmentdetailstwo.this,
                indexUrl[0] + "/Transaction/order/auth_id/",
                Cjinvest.class, new String[]{"user_id", "money", "bank_stu", "bank_no", "havec",
                        "deal_id", "deal_money", "redpackmoney", "redids", "sign", "phone"},
                new String[]{uid, paymoney.getText().toString().replace(",", "").trim(), bankStatus, bankCardNo, hasCardFlag,
                        dealId, this.surepay.getText().toString().replace(",", "").trim(), redmoney.getText().toString().replace(",", "").trim(),
                        redIds, sign, phone});
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the init call in findViewById.
        keyBoardWatcher.release();
    }
}
