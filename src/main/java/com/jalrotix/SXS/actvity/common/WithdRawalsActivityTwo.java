/*
 * Runs a second withdrawal screen that binds its views with ButterKnife, loads the user's first
 * bank card and a tip text, and moves the form up while the soft keyboard is open. initView sends
 * two requests, one for the card list and one for the hint, and success() routes each reply by its
 * task name. The withdraw button runs checks on network, card state, amount and balance before
 * opening the pay-password dialog. Its "taskInputPasd" reply leads to the "taskPaySuccess"
 * request, and a good reply opens a result page with request code 1000. A KeyBoardHelper created
 * in findViewById sends keyboard open and close events to a listener that changes the scroll
 * view's top margin, and onDestroy releases it.
 */
package com.jalrotix.SXS.actvity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.Cjinvest;
import com.lorsadex.httplib.entity.UserBank;
import com.lorsadex.httplib.entity.UserBankData;
import com.lorsadex.httplib.util.NetworkUtils;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.helper.KeyBoardHelper;
import com.jalrotix.SXS.helper.MoneyInputFilter;
import com.jalrotix.SXS.view.Myedittext;
import com.jalrotix.SXS.view.PwdEditText;
import com.jalrotix.SXS.view.dialog.PayPasswordDialog;
import com.jalrotix.util.DensityUtil;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.Validator;
import com.jalrotix.util.ConvertUtils;

import org.json.JSONObject;

public class WithdRawalsActivityTwo extends BaseActivity implements HttpCallback, PwdEditText.InputFinishListener {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.my_tab_textview)
    TextView title;
    @BindView(R.id.withdrawalout)
    LinearLayout withdrawalLayout;
    @BindView(R.id.mWithdrawalTvWithdrawalMoney)
    EditText mWithdrawalTvWithdrawalMoney;
    @BindView(R.id.viewtitle)
    TextView viewtitle;
    @BindView(R.id.warmprompt)
    TextView warmrompt;
    @BindView(R.id.linewi)
    ImageView linewi;
    @BindView(R.id.withdrawal)
    Button withdrawal;
    @BindView(R.id.feemoney)
    TextView feemoney;
    @BindView(R.id.wxts)
    LinearLayout wxts;
    @BindView(R.id.money_bankquota)
    TextView money_bankquota;
    @BindView(R.id.money_bankname)
    TextView money_bankname;
    @BindView(R.id.money_textname)
    TextView money_textname;
    @BindView(R.id.withdrawalamount)
    TextView withdrawalAmount;
    @BindView(R.id.mWithdrawalsLlWithdrawalFee)
    LinearLayout mWithdrawalsLlWithdrawalFee;
    @BindView(R.id.banckicon)
    ImageView banckicon;
    /**
     * Shows the masked card number; initView turns it into a display-only field.
     */
    @BindView(R.id.bankedit)
    Myedittext bankedit;
    @BindView(R.id.imageView2)
    ImageView bankimage;
    @BindView(R.id.scall)
    ScrollView scall;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;

    @BindString(R.string.withdrawals)
    String withdrawals;

    /**
     * Null until the card reply brings at least one card; withdrawal() returns without a message
     * while it is null.
     */
    private UserBankData bankData;
    /**
     * True when the card's nofee is "0"; the fee row is then shown and the fee is counted in the
     * balance check.
     */
    boolean noFee = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdrawaltwo);
        initHeadView(R.string.withdrawals);
        // Binding must follow setContentView and come before initView, which uses the bound views
        // at once.
        ButterKnife.bind(this);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        // The helper is created here and released in onDestroy, so it lives as long as the
        // activity.
        keyboardHelper=new KeyBoardHelper(this);
        keyboardHelper.init();
        keyboardHelper.setKeyBoardListener(keyboardListener);
    }

    @OnClick(R.id.my_return_button)
    void goBack(){
        finish();
    }

    @Override
    protected void initView() {
        loadDataWait();
        // Takes the part of the index URL before "/Index" as the base of the hint URL; for a value
        // shaped A/Index/B, indexpage[0] is A.
        String indexpage[] = ApiUrls.indexApiUrl.split("/Index");
        // Both requests are in flight together, and their replies may arrive in either order;
        // success() tells them apart by name.
        AppHelper.getInstance().postRequest(this, "taskGetUserBankCards", 0, "",
                this, ApiUrls.user13Url,
                UserBank.class, new String[]{"user_id"}, new String[]{PrefsUtils.get(this, "id", "") + ""});
        // The hint request sends type "2" and names its reply "warmprompt"; that branch reads the
        // raw decoded text rather than the decoded object.
        AppHelper.getInstance().postRequest(this, "warmprompt", 0, "", this, indexpage[0] + "/Transaction/hint/auth_id/"
                , Cjinvest.class, new String[]{"type"}, new String[]{"2"});
        money_textname.setVisibility(View.GONE);
        title.setText(getString(R.string.withdrawals));
        bankimage.setVisibility(View.GONE);
        // The card field becomes a plain display: its drawables are removed and input, focus and
        // clicks are turned off.
        bankedit.setCompoundDrawables(null, null, null, null);
        bankedit.setEnabled(false);
        bankedit.setFocusable(false);
        bankedit.setClickable(false);
        bankedit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        //禁止输入框复制粘贴
        mWithdrawalTvWithdrawalMoney.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        //触摸时自行处理焦点和光标位置
        mWithdrawalTvWithdrawalMoney.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(mWithdrawalTvWithdrawalMoney, WithdRawalsActivityTwo.this);
                mWithdrawalTvWithdrawalMoney.requestFocus();
                mWithdrawalTvWithdrawalMoney.setSelection(mWithdrawalTvWithdrawalMoney.getText().length());
                return true;
            }
        });
        mWithdrawalTvWithdrawalMoney.setFilters(new InputFilter[]{new MoneyInputFilter(mWithdrawalTvWithdrawalMoney)});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the result page opened with request code 1000 closes this screen with
        // RESULT_OK, whatever resultCode is.
        if (requestCode == 1000) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.withdrawal)
    void withdrawal() {
        // The checks run in this order, and the first one that fails ends the click: network, card
        // loaded, cashing flag, empty amount, card maintenance, pay password set, positive amount,
        // then balance.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "当前没有网络，请链接您的网络");
            return;
        }
        // No card is loaded yet, or the list was empty, so the click does nothing.
        if (bankData == null) {
            return;
        }
        // A cashing value of "0" blocks withdrawals; an empty value lets them through.
        if (!Validator.isEmpty(bankData.getCashing()) && bankData.getCashing().equals("0")) {
            ToastUtils.showToast(this, "当前禁止提现");
            return;
        }
        // An empty amount moves focus to the field, with the keyboard open and the cursor at the
        // end, so the user can type at once.
        if (Validator.isEmpty(mWithdrawalTvWithdrawalMoney.getText().toString())) {
            KeyboardUtils.getInstance().showKeyboard(mWithdrawalTvWithdrawalMoney, this);
            mWithdrawalTvWithdrawalMoney.requestFocus();
            mWithdrawalTvWithdrawalMoney.setSelection(mWithdrawalTvWithdrawalMoney.getText().length());
            ToastUtils.showToast(this, "请输入提现金额");
            return;
        }
        // A limit text containing the maintenance word blocks the withdrawal; the same test paints
        // the limit red in success().
        if (!Validator.isEmpty(bankData.getCashlimit())
                && bankData.getCashlimit().contains("维护")) {
            ToastUtils.showToast(this, "银行卡维护中禁止提现");
            return;
        }

        if (!"OK".equals(PrefsUtils.get(this, "id_key_pay_password", ""))) {
            ToastUtils.showToast(this, "您当前还没有设置支付密码");
            return;
        }
        double enterMoney = ConvertUtils.parseDouble(mWithdrawalTvWithdrawalMoney.getText().toString());
        if (enterMoney <= 0) {
            KeyboardUtils.getInstance().showKeyboard(mWithdrawalTvWithdrawalMoney, this);
            mWithdrawalTvWithdrawalMoney.requestFocus();
            mWithdrawalTvWithdrawalMoney.setSelection(mWithdrawalTvWithdrawalMoney.getText().length());
            ToastUtils.showToast(this, "请输入提现金额");
            return;
        }
        double allowMoney = 0;
        // If parsing the balance throws, allowMoney stays 0 and any positive amount is refused as
        // insufficient.
        try {
            allowMoney = ConvertUtils.parseDouble(bankData.getCrashMoney());
        } catch (Exception e) {
            ConvertUtils.logException(this, e);
        }
        // Balance 50, fee 2 and amount 49 give 50 - 49 - 2 = -1 and are refused, while 48 passes.
        // Without the fee, the check below lets the full 50 through.
        if (noFee && allowMoney - enterMoney - ConvertUtils.parseDouble(bankData.getFeeMoney()) < 0) {
            ToastUtils.showToast(this, "您的余额不足");
            return;
        }
        if (enterMoney > allowMoney) {
            ToastUtils.showToast(this, "您的余额不足");
            return;
        }
        // Flow: dialog, then onInputFinished ("taskInputPasd"), then the "taskPaySuccess"
        // request in success().
        new PayPasswordDialog(this).showWithCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper that findViewById created during onCreate, so the field is set by
        // now.
        keyboardHelper.release();
    }

    @Override
    public void onFailure(String name, String message, HttpEntity httpEntity) {
        ToastUtils.showToast(this, message);
        // A failure only shows the message and closes the wait indicator; nothing is retried.
        waitDismiss();
    }

    @Override
    public void success(String name, String message, HttpEntity httpEntity) {
        waitDismiss();
        // Handling runs only when baseSuccess returns false; unlike the other withdrawal screen,
        // this one has no separate path for customer-reminder replies.
        if (!baseSuccess(httpEntity, true)) {
            if (name.equals("taskGetUserBankCards") && httpEntity.getObject() != null) {
                UserBank bank = (UserBank) httpEntity.getObject();
                if (bank.getData().isEmpty()) {
                    return;
                }
                bankData = bank.getData().get(0);
                withdrawalAmount.setText(bankData.getCrashMoney());
                money_bankname.setText(bankData.getBankname());
                String carname = bankData.getBankcard();
                imageView.setVisibility(View.GONE);
                // Only the last four digits follow four asterisks, so a number ending 7890 reads
                // ****7890; the number needs at least four characters or substring throws.
                bankedit.setText("****" + carname.substring(carname.length() - 4, carname.length()));
                // The icon is sized on both sides to 50 times the pixel value returned for 1.45
                // dp, cast to int.
                banckicon.getLayoutParams().height = (int) (50 * DensityUtil.dip2px(WithdRawalsActivityTwo.this, 1.45f));
                banckicon.getLayoutParams().width = (int) (50 * DensityUtil.dip2px(WithdRawalsActivityTwo.this, 1.45f));
                ImageLoader.getInstance().displayImage(bankData.getMicon(), banckicon, DisplayOptions.withDefaultImage(R.drawable.ic_home_default));
                feemoney.setText("-" + bankData.getFeeMoney() + "元");
                money_bankquota.setText(bankData.getCashlimit());
                // Red marks a card under maintenance, matching the block in withdrawal().
                if (!Validator.isEmpty(bankData.getCashlimit()) && bankData.getCashlimit().contains("维护")) {
                    money_bankquota.setTextColor(Color.rgb(255, 82, 79));
                }
                noFee = "0".equals(bankData.getNofee()) ? true : false;
                mWithdrawalsLlWithdrawalFee.setVisibility(noFee ? View.VISIBLE : View.GONE);
            } else if ("taskInputPasd".equals(name)) {
                if ("OK".equals(httpEntity.getKey())) {
                    // The withdrawal request starts straight from the password reply and sends the
                    // user id, the card's bank_id and the amount text as it reads now.
                    loadDataWait();
                    AppHelper.getInstance().postRequest(this, "taskPaySuccess", 8, "", this, ApiUrls.user18AltUrl, null, new String[]{"user_id", "bank_id",
                            "money"}, new String[]{PrefsUtils.get(this, "id", "") + "",
                            bankData.getBank_id(), mWithdrawalTvWithdrawalMoney.getText().toString()});
                } else {
                    // Falls back to a fixed message when the server text is empty.
                    if (Validator.isEmpty(httpEntity.getSxsMsg())) {
                        ToastUtils.showToast(this, "支付密码校验失败");
                    } else {
                        ToastUtils.showToast(this, httpEntity.getSxsMsg());
                    }
                }
            } else if ("taskPaySuccess".equals(name)) {
                if ("OK".equals(httpEntity.getKey())) {
                    AppHelper.getInstance().startPage(this,
                            RecordExitRequestActivity.class,
                            1000,
                            new String[]{"operatingResults", "operatingResultsTitle", "isSuccess"},
                            new Object[]{R.drawable.bg_withdraw_apply, "提现申请成功", true});
                } else {
                    if (Validator.isEmpty(httpEntity.getSxsMsg())) {
                        ToastUtils.showToast(this, "提现失败");
                    } else {
                        ToastUtils.showToast(this, httpEntity.getSxsMsg());
                    }
                }
            } else if ("warmprompt".equals(name)) {
                // Any parse or lookup error is swallowed, and the tip area stays as it was.
                try {

                    if (httpEntity.getDecodingKey() != null || !httpEntity.getDecodingKey().equals("")
                            || !httpEntity.getDecodingKey().equals("null")) {
                        // The decoded text is read as JSON whose "data" field is itself a JSON
                        // string; its "content" and "title" fill the tip area.
                        JSONObject jsonObject = new JSONObject(httpEntity.getDecodingKey());
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        String content = object.getString("content");
                        // A content of "null" or an empty content clears both the tip and its
                        // title.
                        if (content.equals("null") || content == null || content.equals("")) {
                            warmrompt.setText("");
                            viewtitle.setText("");
                        } else {
                            // Each "[n]" marker becomes a line break, so "A[n]B" shows on two
                            // lines.
                            if (content.contains("[n]")) {
                                content = content.replace("[n]", "\n");
                            }
                            viewtitle.setText(object.getString("title"));
                            warmrompt.setText(content);
                        }

                    }

                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onInputFinished(String payPassword) {
        loadDataWait();
        // The typed password is sent as "oldpwd" along with the user id; the reply is handled as
        // "taskInputPasd" in success().
        AppHelper.getInstance().postRequest(this, "taskInputPasd", 8, "", this, ApiUrls.user33AltUrl, null, new String[]{"user_id", "oldpwd"},
                new String[]{PrefsUtils.get(this, "id", "") + "", payPassword});
    }

    private KeyBoardHelper keyboardHelper;
    private int keyboardHeight;
    private KeyBoardHelper.KeyBoardListener keyboardListener = new KeyBoardHelper.KeyBoardListener() {
        @Override
        public void OnKeyBoardClose(int oldTop) {
            //根据键盘的弹出情况,来实时修改scrollview的margintop距离
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scall.getLayoutParams();
            // The params are written only when the margin is not already 0, so no layout update
            // happens when nothing changes.
            if (params.topMargin != 0) {
                params.topMargin = 0;
                scall.setLayoutParams(params);
            }
        }

        @Override
        public void OnKeyBoardPop(int keyboardheight) {

            if (keyboardHeight <= keyboardheight) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scall.getLayoutParams();
                // The margin is the keyboard height negated and divided by the pixel value of 8.5
                // dp, using integer division. A height of 600 and a divisor of 17 give -35, which
                // moves the scroll view up.
                params.topMargin = (0 - keyboardheight) / DensityUtil.dip2px(WithdRawalsActivityTwo.this, 8.5f);
                scall.setLayoutParams(params);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture is checked. A press outside the focused edit text
        // hides the keyboard, and the event still goes to super so views receive it as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.getInstance().isTouchOutsideEditText(v, event)) {
                KeyboardUtils.getInstance().hideKeyboard(v, this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

}
