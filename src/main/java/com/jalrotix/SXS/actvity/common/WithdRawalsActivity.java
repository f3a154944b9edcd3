/*
 * Runs a withdrawal screen. On creation it requests the user's bank cards and shows the first card
 * with its fee and withdrawable balance. On the button it checks the typed amount, then opens a
 * pay-password dialog. Each request goes out through AppHelper.postRequest with this activity as
 * the callback, and success() tells the replies apart by the task name given to each request. A
 * withdrawal takes three steps in order: the "taskInputPasd" password reply, then submitWithdraw's
 * "taskPaySuccess" reply, then a result page started with request code 1000, whose return closes
 * this screen with RESULT_OK.
 */
package com.jalrotix.SXS.actvity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.display.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lorsadex.httplib.http.callback.HttpCallback;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.decode.HttpEntity;
import com.lorsadex.httplib.entity.UserBank;
import com.lorsadex.httplib.entity.UserBankData;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.base.BaseActivity;
import com.jalrotix.SXS.base.AppHelper;
import com.jalrotix.SXS.helper.MoneyInputFilter;
import com.jalrotix.SXS.view.PwdEditText;
import com.jalrotix.SXS.view.dialog.DroppedNoticeHelper;
import com.jalrotix.SXS.view.dialog.PayPasswordDialog;
import com.jalrotix.util.KeyboardUtils;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;
import com.jalrotix.util.ConvertUtils;

/**
 * Withdrawal screen: loads the user's first bank card, checks the typed amount against the
 * available balance, asks for the pay password, then submits. It implements InputFinishListener so
 * PayPasswordDialog can hand the password back through onInputFinished.
 */
public class WithdRawalsActivity extends BaseActivity implements View.OnClickListener, HttpCallback, PwdEditText.InputFinishListener {

    private TextView tvWithdrawalFee, tvAllowWithdrawalAmount, tvBankName, tvBankNumber;
    private ImageView imgBankIcon;
    private EditText tvWithdrawalMoney;
    private Button btnWithdrawals;
    private CheckBox cb;
    private LinearLayout llWithdrawalFee;

    /**
     * Set from the first entry of the card reply and null until that reply arrives with a
     * non-empty list; both the balance check in onClick and submitWithdraw read it.
     */
    private UserBankData bankData;
    /**
     * True when the card's nofee value is "0"; then the fee row is shown and the fee is counted
     * against the balance in onClick.
     */
    private boolean isNofee = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdrawals);

        initHeadView(R.string.withdrawals);
        // The view lookups must run before initView starts the card request, because the reply
        // writes into these views.
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        btnWithdrawals = (Button) findViewById(R.id.act_withdrawals_btnWithdrawals);
        btnWithdrawals.setOnClickListener(this);

        tvWithdrawalMoney = (EditText) findViewById(R.id.act_withdrawal_tvWithdrawalMoney);
        // Consuming the long press keeps the default text selection and copy/paste menu from
        // opening on the amount field.
        tvWithdrawalMoney.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        //触摸时自行处理焦点和光标位置
        tvWithdrawalMoney.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.getInstance().showKeyboard(tvWithdrawalMoney, WithdRawalsActivity.this);
                tvWithdrawalMoney.requestFocus();
                tvWithdrawalMoney.setSelection(tvWithdrawalMoney.getText().length());
                // Returning true consumes the touch, so the default handling never places the
                // cursor; it always ends up after the last character.
                return true;
            }
        });
        // MoneyInputFilter screens each edit of the amount field before the text changes.
        tvWithdrawalMoney.setFilters(new InputFilter[]{new MoneyInputFilter(tvWithdrawalMoney)});

        tvWithdrawalFee = (TextView) findViewById(R.id.act_withdrawals_tvWithdrawalFee);
        tvAllowWithdrawalAmount = (TextView) findViewById(R.id.act_withdrawals_tvAllowWithdrawalAmount);
        tvBankNumber = (TextView) findViewById(R.id.act_withdrawals_tvBankNumber);
        tvBankName = (TextView) findViewById(R.id.act_withdrawals_tvBankName);
        imgBankIcon = (ImageView) findViewById(R.id.act_withdrawals_imgBankIcon);
        cb = (CheckBox) findViewById(R.id.act_withdrawals_cb);
        llWithdrawalFee = (LinearLayout) findViewById(R.id.act_withdrawals_llWithdrawalFee);
        findViewById(R.id.my_return_button).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        loadBankCards();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used when the result page is started in success(); a return
        // from that page ends this screen whatever resultCode is.
        if (requestCode == 1000) {
            //提现成功后关闭提现页面
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return_button:
                finish();
                break;
            case R.id.act_withdrawals_btnWithdrawals:
                // The keyboard is hidden before any check, so it closes even when a check below
                // fails.
                KeyboardUtils.getInstance().hideKeyboard(tvWithdrawalMoney, this);
                // The saved flag must be exactly "OK"; a missing preference yields "" and blocks
                // the withdrawal.
                if (!"OK".equals(PrefsUtils.get(this, "id_key_pay_password", ""))) {
                    ToastUtils.showToast(this, "您当前还没有设置支付密码");
                    return;
                }
                if (tvWithdrawalMoney.getText() == null ||
                        tvWithdrawalMoney.getText().toString().equals("")) {
                    ToastUtils.showToast(this, "请输入提现金额");
                    return;
                }
                double enterMoney = ConvertUtils.parseDouble(tvWithdrawalMoney.getText().toString());
                // Catches zero and negative amounts, such as "0" or "0.00", that pass the
                // empty-text check.
                if (enterMoney <= 0) {
                    ToastUtils.showToast(this, "请输入提现金额");
                    return;
                }
                double allowMoney = 0;
                // If bankData is still null, the call throws inside this try, allowMoney stays 0
                // and any positive amount is refused below. isNofee is then still false, so the
                // fee check does not touch bankData.
                try {
                    allowMoney = ConvertUtils.parseDouble(bankData.getCrashMoney());
                } catch (Exception e) {
                    ConvertUtils.logException(this, e);
                }
                // With the fee charged, amount plus fee must fit the balance. Balance 100, fee 2
                // and amount 99 give 100 - 99 - 2 = -1, which is refused; 98 passes.
                if (isNofee && allowMoney - enterMoney - ConvertUtils.parseDouble(bankData.getFeeMoney()) < 0) {
                    ToastUtils.showToast(this, "您的余额不足");
                    return;
                }
                // Covers the fee-free case, where the amount alone may equal the balance.
                if (enterMoney > allowMoney) {
                    ToastUtils.showToast(this, "您的余额不足");
                    return;
                }
                // Nothing is sent yet. The dialog calls onInputFinished, and its "taskInputPasd"
                // reply triggers submitWithdraw.
                new PayPasswordDialog(this).showWithCallback(this);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing pairs with the start call in onResume and uses the class name as the page
        // name.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    private void loadBankCards() {
        loadDataWait();
        // The reply returns to success() under the name "taskGetUserBankCards" and is decoded as
        // UserBank; the only parameter is the stored user id, or "" if none is stored.
        AppHelper.getInstance().postRequest(this, "taskGetUserBankCards", 0, "", this,
                ApiUrls.user13Url,
                UserBank.class, new String[]{"user_id"}, new String[]{PrefsUtils.get(this, "id", "") + ""});
    }

    @Override
    public void success(String name, String message, HttpEntity httpEntity) {
        // The wait indicator is closed before any branch below can return.
        waitDismiss();
        // Reply handling runs only when baseSuccess returns false. Replies that need a customer
        // reminder get a dialog for the card load and a toast for the other tasks, instead of
        // normal processing.
        if (!baseSuccess(httpEntity, true)) {
            if (httpEntity.isRemindCustomer()) {
                if (name.equals("taskGetUserBankCards")) {
                    DroppedNoticeHelper.showDroppedDialog(this, httpEntity.getSxsMsg());
                } else {
                    if (!httpEntity.getSxsMsg().equals("") || httpEntity.getSxsMsg().length() > 2) {
                        ToastUtils.showToast(this, httpEntity.getSxsMsg());
                    }
                }
            } else {
                if (name.equals("taskGetUserBankCards") && httpEntity.getObject() != null) {
                    UserBank bank = (UserBank) httpEntity.getObject();
                    // Only the first card in the list is used. An empty list leaves the card
                    // details blank.
                    if (bank.getData().isEmpty()) {
                        return;
                    }
                    bankData = bank.getData().get(0);
                    tvBankName.setText(bankData.getBankname());
                    // Masks all but the first and last four digits, so 6222001234567890 shows as
                    // 6222**********7890; the card number needs at least four characters or
                    // substring throws.
                    String cardNo = bankData.getBankcard().substring(0, 4)
                            + "**********"
                            + bankData.getBankcard().substring(bankData.getBankcard().length() - 4, bankData.getBankcard().length());
                    tvBankNumber.setText(cardNo);
                    tvWithdrawalFee.setText("-" + bankData.getFeeMoney() + "元");
                    tvAllowWithdrawalAmount.setText(bankData.getCrashMoney() + "元");
                    ImageLoader.getInstance().displayImage(bankData.getMicon(),
                            imgBankIcon,
                            DisplayOptions.withDefaultImage(R.drawable.ic_home_default));

                    isNofee = "0".equals(bankData.getNofee()) ? true : false;
                    llWithdrawalFee.setVisibility(isNofee ? View.VISIBLE : View.GONE);
                } else if ("taskInputPasd".equals(name)) {
                    // Only a key of "OK" counts as a correct password, and only then is the
                    // withdrawal request sent.
                    if ("OK".equals(httpEntity.getKey())) {
                        submitWithdraw();
                    } else {
                        ToastUtils.showToast(this, httpEntity.getSxsMsg());
                    }
                } else if ("taskPaySuccess".equals(name)) {
                    if ("OK".equals(httpEntity.getKey())) {
                        // Request code 1000 ties this page to onActivityResult, which closes the
                        // screen when the page returns.
                        AppHelper.getInstance().startPage(this,
                                RecordExitRequestActivity.class,
                                1000,
                                new String[]{"operatingResults", "operatingResultsTitle", "isSuccess"},
                                new Object[]{R.drawable.bg_withdraw_apply, "提现申请成功", true});
                    } else {
                        ToastUtils.showToast(this, "提现失败");
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String name, String message, HttpEntity httpEntity) {
        // A failure only shows the message and closes the wait indicator; no step of the
        // withdrawal is retried.
        ToastUtils.showToast(this, message);
        waitDismiss();
    }

    private void submitWithdraw() {
        loadDataWait();
        // Sends the stored user id, the first card's bank_id and the amount text as typed. The
        // dialog only opens once bankData is set, so it is non-null here.
        AppHelper.getInstance().postRequest(this, "taskPaySuccess", 8, "", this, ApiUrls.user18AltUrl, null, new String[]{"user_id", "bank_id", "money"}, new String[]{PrefsUtils.get(this, "id", "") + "", bankData.getBank_id(), tvWithdrawalMoney.getText().toString()});
    }

    @Override
    public void onInputFinished(String payPassword) {
        loadDataWait();
        // The password typed in the dialog is sent as "oldpwd" along with the user id; its reply
        // arrives in success() as "taskInputPasd".
        AppHelper.getInstance().postRequest(this, "taskInputPasd", 8, "", this, ApiUrls.user33AltUrl, null, new String[]{"user_id", "oldpwd"}, new String[]{PrefsUtils.get(this, "id", "") + "", payPassword});
    }
}
