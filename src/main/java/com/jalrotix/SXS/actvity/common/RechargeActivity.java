/*
 * A recharge screen where the user enters an amount and picks or types a bank card, and the code
 * then opens one of two payment screens. onCreate wires the views and, if the launching intent
 * reports bound cards, loads the first card from the server; otherwise the user picks a bank
 * through BankcardlistActivity under request 1000. The submit click checks the amount and card,
 * then asks the server for a payment channel. Every server reply comes back in success and is
 * routed by its tag. Mode "1" opens CjPayActivity; any other mode posts a recharge order first and
 * opens PayActivity with it. Both payment screens return under request 9999, whose pay state picks
 * a result screen or a toast.
 */
package com.jalrotix.SXS.actvity.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.MidRequest;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.PayMode;
import com.lorsadex.httplib.entity.PayModeDate;
import com.lorsadex.httplib.entity.TradeNo;
import com.lorsadex.httplib.entity.TradeNoData;
import com.lorsadex.httplib.entity.UserBank;
import com.lorsadex.httplib.entity.UserBankData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.pay.CjPayActivity;
import com.jalrotix.SXS.actvity.pay.PayActivity;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.helper.MoneyInputFilter;
import com.jalrotix.util.PhoneValidator;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity
        implements View.OnClickListener, HttpCallback {
    /**
     * The card used for payment, shared by every step. It stays null until the bound-card reply
     * arrives or a bank is chosen, so onClick checks it before reading it.
     */
    private UserBankData userBankData;
    /**
     * 充值金额
     */
    private EditText amountEdit;
    /**
     * 银行卡列表数量标识
     *
     */
    private int userBankCount = 0;

    /**
     * 银行卡图片
     */
    private ImageView bankIcon;
    /**
     * 【选银行】
     */
    private TextView selectBankText;
    /**
     * 银行卡号
     */
    private EditText cardNumberEdit;
    /**
     * 限额信息
     */
    private TextView quotaText;
    /**
     * 银行名称
     */
    private TextView bankNameText;
    /**
     * 支付通道("1"：走CjPayActivity；其他：走原来的通道)
     */
    private String payMode = "";
    /**
     * Trade number of the most recent order returned under the taskOkRecharge tag.
     */
    private String tradeNo = "";

    /**
     * 获取支付通道
     */
    private void requestPayMode() {
        String s = ApiUrls.indexApiUrl;
        // Keeps the part of the index URL before "/Index". For example "base/Index/home" gives
        // "base", and the next line builds "base/sys/payMode/auth_id/<Mid>". Without "/Index" the
        // whole URL is kept.
        String p = s.split("/Index")[0];
        String str = p + "/sys/payMode/auth_id/" + PrefsUtils.get(this, "Mid", "");
        HttpEntity entity = HttpEntity.getPostEntity(str, "");
        entity.setType(PayMode.class);
        MidRequest req = new MidRequest(this, entity, this);
        // The "payMode" tag routes the reply to the payment-channel branch of success, which then
        // chooses CjPayActivity or submitRecharge.
        req.setTag("payMode").start();//设置网络请求tag
    }

    /**
     * With first true, a bank was just picked from the list, so the card field stays editable.
     * With false, a bound card came from the server, so the field is locked and masked.
     */
    private void showBankInfo(boolean first) {
        selectBankText.setText(userBankData.getBankname());
        bankNameText.setText(userBankData.getBankname());
        // Only replaces the field when the data holds a card number. After a fresh bank pick,
        // whatever the user typed is kept.
        if (userBankData.getBankcard() != null && !userBankData.getBankcard().equals("")) {
            cardNumberEdit.setText(userBankData.getBankcard());
        }
        if (first) {
            cardNumberEdit.setFocusable(first);
            cardNumberEdit.setClickable(first);
            selectBankText.setVisibility(View.VISIBLE);
        } else {// 已绑卡：卡号不可编辑，只显示前4位和后4位
            cardNumberEdit.setFocusable(first);
            cardNumberEdit.setClickable(first);
            selectBankText.setVisibility(View.GONE);
            cardNumberEdit.setBackgroundResource(R.color.common_white);
            // Keeps the first and last four characters, so "6222021234567890" becomes
            // "6222****7890". onClick later treats text containing "****" as a bound card and
            // skips validating it.
            String bankStr = userBankData.getBankcard().substring(0, 4) + "****" + userBankData.getBankcard().substring(userBankData.getBankcard().length() - 4, userBankData.getBankcard().length());
            cardNumberEdit.setText(bankStr);
        }
        // The limit text is shown in red when success finds the bank in maintenance.
        quotaText.setText(userBankData.getBankED());
        ImageLoader.getInstance().displayImage(userBankData.getMicon(), bankIcon, DisplayOptions.withDefaultImage(R.drawable.ic_home_default));
    }

    private void loadUserBankCards() {// 加载用户银行卡
        // Shows the wait indicator, which success or onFailure dismisses.
        this.loadDataWait();
        String str = ApiUrls.user13Url;
        str = str + PrefsUtils.get(this, "Mid", "");
        HttpEntity entity = HttpEntity.getPostEntity(str);
        entity.postParams("user_id", "" + PrefsUtils.get(this, "id", ""));
        entity.setType(UserBank.class);
        // The reply comes back tagged taskGetUserBankCards, and success uses only the first card
        // in the list.
        entity.build(this, this, "taskGetUserBankCards");
    }

    private void submitRecharge() {// 充值金额信息提交
        // Checks maintenance again because this method is also reached from the payMode reply, not
        // only from onClick.
        if ("1".equals(userBankData.getServicing())) {
            // 1：维护中
            ToastUtils.showToast(this, "银行系统维护中，详细维护信息见系统公告!");
        } else {
            this.loadDataWait();
            String str = ApiUrls.user11Url;
            str = str + PrefsUtils.get(this, "Mid", "");
            HttpEntity entity = HttpEntity.getPostEntity(str);
            entity.postParams("user_id", "" + PrefsUtils.get(this, "id", ""));// 用户id
            // The amount is sent as the raw field text, already validated in onClick as at least
            // 10.
            entity.postParams("money", amountEdit.getText().toString());// 充值金额
            entity.postParams("havec", "0");
            entity.postParams("phone", userBankData.getMobile());// 电话
            entity.postParams("bankSn", userBankData.getBankcode());// 银行编码
            // Sends the full number held in userBankData, never the masked field text, so bound
            // cards still send their real number.
            entity.postParams("bankNo", userBankData.getBankcard());// 银行卡号
            entity.postParams("bankid", userBankData.getBank_id());// 银行id
            entity.postParams("deal_id", "0");
            entity.postParams("paymoney", "0");
            entity.postParams("sign", "CZ");// CZ：充值
            entity.setType(TradeNo.class);
            // The reply, tagged taskOkRecharge, makes success open PayActivity with the returned
            // trade number.
            entity.build(this, this, "taskOkRecharge");
        }
    }

    /**
     * The three callbacks share state. beforeTextChanged records the old length and space count
     * and clears the buffer, onTextChanged copies the new text and decides whether to reformat,
     * and afterTextChanged rebuilds the grouped text.
     */
    protected void addCardNumberWatcher(final EditText editText) {//银行卡号每4位插入一个空格
        editText.addTextChangedListener(new TextWatcher() {

            int lastLength = 0, currentLength = 0;

            boolean needFormat = false;

            private char[] chars;
            int cursorPos = 0;
            private StringBuffer buffer = new StringBuffer();
            int spaceCount = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The old length is compared in onTextChanged, and the old space count in
                // afterTextChanged, to shift the cursor.
                lastLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                buffer.append(s.toString());

                // No reformat when the length is unchanged or at most three characters. The
                // needFormat test also stops recursion: the setText in afterTextChanged re-enters
                // this watcher while needFormat is still true, so the nested pass flips it off and
                // does nothing.
                if (currentLength == lastLength || currentLength <= 3 || needFormat) {
                    needFormat = false;
                } else {
                    needFormat = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (needFormat) {
                    cursorPos = editText.getSelectionEnd();
                    // 先去掉所有空格
                    for (int i = 0; i < buffer.length(); ) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }

                    // 然后每隔4位插入一个空格
                    int insertCount = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        // Positions count the spaces already inserted: 4 follows four digits, 9
                        // follows "1234 5678", and so on. "12345678" becomes "1234 5678". At most
                        // four spaces are added, so from the twentieth digit on, digits stay in
                        // one final group.
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            buffer.insert(i, ' ');
                            insertCount++;
                        }
                    }

                    // Moves the cursor past newly added spaces. Typing a fifth digit into "1234"
                    // gives 1 insert against 0 old spaces, so the cursor moves from 5 to 6.
                    if (insertCount > spaceCount) {
                        cursorPos = cursorPos + (insertCount - spaceCount);
                    }
                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String str = buffer.toString();
                    // Clamps the cursor into the new text, because setSelection needs a position
                    // inside it.
                    if (cursorPos > str.length()) {
                        cursorPos = str.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    // This triggers the nested watcher pass handled by the needFormat check in
                    // onTextChanged.
                    editText.setText(str);
                    Editable etable = editText.getText();
                    Selection.setSelection(etable, cursorPos);
                    needFormat = false;
                }
            }
        });

    }

    @Override
    protected void findViewById() {
        findViewById(R.id.act_recharge_btn).setOnClickListener(this);
        amountEdit = (EditText) findViewById(R.id.act_recharge_etAmount);   //充值的编辑框
        // Returning true consumes the long press, so the field's own long-press selection and
        // paste handling never starts.
        amountEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Consuming every touch bypasses the EditText's own touch handling. The code instead shows
        // the keyboard, focuses the field and puts the cursor at the end, so a tap cannot place it
        // mid-text.
        amountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.getInstance().showKeyboard(amountEdit, RechargeActivity.this);
                amountEdit.requestFocus();
                amountEdit.setSelection(amountEdit.getText().length());
                return true;
            }
        });
        // setFilters replaces any filters from the layout, so MoneyInputFilter is the only one on
        // the amount field.
        amountEdit.setFilters(new InputFilter[]{new MoneyInputFilter(amountEdit)});
        bankIcon = (ImageView) findViewById(R.id.my_tubiao_path_imageview);//银行卡图标
        selectBankText = (TextView) findViewById(R.id.cxuanzeke);//选择银行卡
        // Hidden until initView or a bank pick decides whether the bank-choice prompt is needed.
        selectBankText.setVisibility(View.GONE);
        cardNumberEdit = (EditText) findViewById(R.id.my_num_edittext);//银行卡号
        cardNumberEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        cardNumberEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.getInstance().showKeyboard(cardNumberEdit, RechargeActivity.this);
                cardNumberEdit.requestFocus();
                cardNumberEdit.setSelection(cardNumberEdit.getText().length());
                return true;
            }
        });
        // Only the card field gets grouping, so onClick strips the spaces before validating.
        addCardNumberWatcher(cardNumberEdit);
        quotaText = (TextView) findViewById(R.id.my_list_edu);//银行卡限额
        bankNameText = (TextView) findViewById(R.id.my_recharge_bank);//银行名称
        bankNameText.setText("请选择银行卡");
        // Through onClick, a tap on the icon opens the bank list only when the user has no bound
        // card.
        bankIcon.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // A missing extra counts as zero cards, which leaves the bank-choice path open.
        userBankCount = intent.getIntExtra("userBankNumber", 0);
        if (userBankCount > 0) {//有银行卡
            loadUserBankCards();// 加载用户银行卡
            selectBankText.setVisibility(View.GONE);
        } else {//无银行卡
            selectBankText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked bank fills only bank fields, not the card number, so onClick later takes the
        // number from the typed field.
        if (requestCode == 1000 && resultCode == RESULT_OK) {// 银行选择返回
            if (userBankData == null) {
                userBankData = new UserBankData();
            }
            userBankData.setBankname(data.getStringExtra("name"));     //名字
            userBankData.setMicon(data.getStringExtra("icon"));        //icon
            userBankData.setBank_id(data.getStringExtra("id"));         //id
            userBankData.setBankED(data.getStringExtra("edu"));         //edu
            userBankData.setBankcode(data.getStringExtra("short"));         //bankcode
            // The mobile number comes from the stored "moblie" preference key, spelled exactly as
            // the key is read.
            userBankData.setMobile("" + PrefsUtils.get(this, "moblie", ""));
            showBankInfo(true);
        } else if (requestCode == 9999 && resultCode == RESULT_OK) {// 支付返回
            // A missing state defaults to 3 and is handled as a failed payment.
            int PayState = data.getIntExtra("PAY_STATE_KEY", 3);
            // Built once and used by every branch that opens the result screen.
            Intent intent = new Intent(this, RecordExitRequestActivity.class);
            switch (PayState) {
                //1 支付取消     2 成功    3 失败  4 余额不足 5 支付完成待到账   6 退出成功
                case 0:
                    // State 0 does nothing and leaves this screen open.
                    break;
                //支付取消
                case 1:
                    ToastUtils.showToast(this, "支付取消");
                    break;
                //支付成功
                case 2:
                    // 充值金额成功
                    intent.putExtra("operatingResults", R.drawable.bg_success_recharge);
                    intent.putExtra("isSuccess", true);
                    intent.putExtra("operatingResultsTitle", "充值成功");
                    startActivity(intent);
                    finish();
                    break;
                //支付失败
                case 3:
                    intent.putExtra("operatingResults", R.drawable.bg_netword_connection_failed);
                    intent.putExtra("isSuccess", false);
                    intent.putExtra("operatingResultsTitle", "充值失败");
                    startActivity(intent);
                    finish();
                    break;
                case 4:
                    intent.putExtra("operatingResults", R.drawable.bg_insufficient_balance);
                    intent.putExtra("isSuccess", false);
                    intent.putExtra("operatingResultsTitle", "余额不足");
                    startActivity(intent);
                    finish();
                    break;
                case 5:
                    // State 5 only shows a toast and closes, without a result screen.
                    ToastUtils.showToast(this, "支付完成后请去我的账户中查看是否到账，如未到账请联系客服");
                    finish();
                    break;
                case 6:
                    intent.putExtra("operatingResults", R.drawable.bg_regular_sian_out_success);
                    intent.putExtra("isSuccess", true);
                    intent.putExtra("operatingResultsTitle", "退出成功");
                    startActivity(intent);
                    finish();
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_recharge_btn:// 提交按钮
                // The "0" prefix makes an empty field parse as 0, and "12.5" becomes "012.5",
                // which is 12.5.
                double money = Double.parseDouble("0" + amountEdit.getText().toString());
                if (money < 10) {
                    ToastUtils.showToast(this, "充值金额要大于10元");
                } else if (userBankData == null) {
                    ToastUtils.showToast(this, "请选择银行卡图标");
                } else {
                    // Removes the spaces added by the card-number watcher.
                    String backCard = cardNumberEdit.getText().toString().trim().replace(" ", "");
                    // Masked text means showBankInfo(false) loaded a bound card, whose stored full
                    // number is used without checks.
                    if (!backCard.contains("****")) {
                        // If the typed number equals the stored one, nothing needs updating.
                        if (userBankData != null && userBankData.getBankcard() != null && !userBankData.getBankcard().equals("")
                                && userBankData.getBankcard().equals(backCard)) {

                        } else {
                            if (backCard.equals("")) {
                                ToastUtils.showToast(this, "请输入银行卡号");
                                // A break here leaves the switch, so no payment-channel request is
                                // sent.
                                break;
                            }
                            if (PhoneValidator.getInstance().isValidBankCard(backCard)) {
                                // The typed number replaces the stored one only after it passes
                                // isValidBankCard.
                                userBankData.setBankcard(backCard);
                            } else {
                                ToastUtils.showToast(this, "您输入的银行卡号有误");
                                break;
                            }
                        }
                    }


                    // The bank code only comes from a bank pick or the server card list, so an
                    // empty code means no bank was chosen.
                    if (userBankData == null || userBankData.getBankcode() == null || userBankData.getBankcode().equals("")) {//银行卡编码为空
                        ToastUtils.showToast(this, "请选择银行卡图标");
                    } else if ("1".equals(userBankData.getServicing())) {// 1：维护中
                        ToastUtils.showToast(this, "银行系统维护中，详细维护信息见系统公告!");
                    } else {
                        // 获取支付通道
                        this.requestPayMode();
                    }
                }
                break;
            case R.id.my_tubiao_path_imageview:
                // Toggles the keyboard first, so it does not stay over the bank list.
                KeyboardUtils.getInstance().toggleKeyboard(bankIcon, RechargeActivity.this);
                if (userBankCount > 0) {//用户已绑卡

                } else {
                    Intent intent = new Intent(RechargeActivity.this, BankcardlistActivity.class);
                    if (userBankData != null) {
                        // Passes the current bank id so the list can mark the bank already chosen.
                        intent.putExtra("position", "" + userBankData.getBank_id());
                    } else {
                        intent.putExtra("position", "");
                    }
                    // The result comes back as request 1000 in onActivityResult.
                    startActivityForResult(intent, 1000);// 银行选择返回
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge);
        initHeadView(R.string.recharge);
        // Must run before initView, which reads selectBankText.
        findViewById();
        initView();
    }

    @Override
    public void onFailure(String tag, String key, HttpEntity entity) {
        // Dismisses the wait indicator and shows the failure text passed in as key.
        this.waitDismiss();
        ToastUtils.showToast(this, key);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end and pause calls pair with the start and resume calls in onResume.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void success(String tag, String key, HttpEntity entity) {
        this.waitDismiss();
        // When baseSuccess returns true, this method does nothing more with the reply.
        if (!super.baseSuccess(entity, true)) {
            if (entity.isRemindCustomer()) {
                ToastUtils.showToast(this, entity.getSxsMsg());
            } else if (tag.equals("taskGetUserBankCards") && entity.getObject() != null
                    && !((UserBank) entity.getObject()).getData().isEmpty()) {// 加载用户银行卡
                UserBank usBanks = (UserBank) entity.getObject();
                // Uses only the first card, so users with several bound cards always pay with the
                // first.
                userBankData = usBanks.getData().get(0);
                // A servicing value of "1" means maintenance, and the bank limit is shown in red.
                if (userBankData.getServicing().equals("1")) {// 1：维护中
                    quotaText.setTextColor(Color.parseColor("#ff524f"));
                }
                showBankInfo(false);
            } else if (tag.equals("taskOkRecharge")) {
                if (entity.getObject() == null) {// 数据加载失败
                    ToastUtils.showToast(this, "数据加载失败，请查看网络");
                } else {
                    TradeNo msg = (TradeNo) entity.getObject();
                    TradeNoData tData = msg.getData().get(0);
                    tradeNo = tData.getTradeNo();
                    // The payment URL gets tradeNo, retCode and retMsg as query parameters, so
                    // payurl "P" becomes "P?tradeNo=T&retCode=C&retMsg=M".
                    Intent sIntent = PayActivity.getIntent(tData.getPayurl() + "?tradeNo=" + tData.getTradeNo()
                            + "&retCode=" + tData.getRetCode() + "&retMsg=" + tData.getRetMsg(),
                            amountEdit.getText().toString(), selectBankText.getText().toString(), userBankData.getMicon(),
                            userBankData.getBankcard(), userBankData.getBankED(), PrefsUtils.get(this, "real_name", "") + "",
                            PrefsUtils.get(this, "idcard", "") + "", userBankData.getMobile());

                    // setClass names PayActivity as the target, whatever PayActivity.getIntent
                    // set.
                    sIntent.setClass(this, PayActivity.class);
                    // Uses the same request code as CjPayActivity, so both payment paths share one
                    // result handler.
                    startActivityForResult(sIntent, 9999);
                }
            } else if (tag.equals("payMode")) {
                if (entity.getObject() == null) {
                    ToastUtils.showToast(this, "数据获取失败");
                } else {
                    PayMode payMode1 = (PayMode) entity.getObject();
                    // Only the first element's mode is read.
                    PayModeDate tData = payMode1.getData().get(0);
                    payMode = tData.getPayMode();
                    //1：走CjPayActivity，其他：原有充值
                    if (payMode.equals("1")) {
                        Intent intent = new Intent();
                        intent.setClass(this, CjPayActivity.class);
                        // Sends "1" when the user has bound cards, unlike submitRecharge, which
                        // always sends "0".
                        intent.putExtra("havec", userBankCount > 0 ? "1" : "0");
                        intent.putExtra("bankName", userBankData.getBankname());
                        intent.putExtra("bankSn", userBankData.getBankcode());
                        intent.putExtra("deal_id", "0");
                        intent.putExtra("sign", "CZ");
                        intent.putExtra("money", amountEdit.getText().toString());
                        intent.putExtra("paymoney", "0");
                        intent.putExtra("redids", "0");
                        intent.putExtra("redpack", "0");
                        intent.putExtra("bankQuota", userBankData.getBankED());
                        intent.putExtra("bankCardNo", userBankData.getBankcard());
                        intent.putExtra("bankIcon", userBankData.getMicon());
                        intent.putExtra("rechargeAmount", amountEdit.getText().toString());
                        startActivityForResult(intent, 9999);
                    } else {
                        // Any mode other than "1", including an empty one, takes the
                        // order-then-PayActivity path.
                        submitRecharge();// 充值金额信息提交
                    }
                }
            } else if (tag.equals("payok")) {
                // A reply under this tag only produces a toast when its object is null.
                if (entity.getObject() == null) {// 数据加载失败，请查看网络
                    ToastUtils.showToast(this, "数据加载失败，请查看网络");
                }
            } else {
                // Covers unknown tags and the empty card list from taskGetUserBankCards.
                ToastUtils.showToast(this, "数据加载失败，请查看网络");
            }
        }

    }
}
