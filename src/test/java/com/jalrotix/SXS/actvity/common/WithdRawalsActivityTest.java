package com.jalrotix.SXS.actvity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.view.PwdEditText;
import com.jalrotix.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import standin.State;

/** The older withdrawal screen: the bound card, the fee, the pay password, the notice without a card. */
public class WithdRawalsActivityTest extends ServerTestCase {

    private State.User user;

    @Before
    public void aUserWithMoneyAndAPayPassword() {
        user = server.state().register("13800000003", State.pe("abc123"), "");
        user.payPwd = "123456";
        server.state().flow(user, 1, "充值", new BigDecimal("5000"));
        logIn("13800000003", "abc123");
        PrefsUtils.put(app, "id_key_pay_password", "OK"); // what the assets tab keeps from haspaypwd
    }

    private void payPassword(String pwd) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((PwdEditText) dialog.findViewById(R.id.dia_input_pay_pasd_PwdEditText)).setText(pwd);
    }

    @Test
    public void withdrawsToTheBoundCardWithTheFeeOnceTheFreeOnesAreUsed() {
        bindCard(user);
        for (int i = 0; i < 3; i++) {
            State.Withdrawal w = new State.Withdrawal();
            w.userId = user.id;
            w.money = BigDecimal.TEN;
            w.time = server.state().now();
            server.state().withdrawals.add(w);
        }
        WithdRawalsActivity w = start(WithdRawalsActivity.class);
        waitUntil(() -> text(w, R.id.act_withdrawals_tvBankName).equals("中国工商银行"));
        assertEquals("6222**********0128", text(w, R.id.act_withdrawals_tvBankNumber));
        assertEquals("5000元", text(w, R.id.act_withdrawals_tvAllowWithdrawalAmount));
        assertEquals("-2元", text(w, R.id.act_withdrawals_tvWithdrawalFee));
        assertEquals(View.VISIBLE, w.findViewById(R.id.act_withdrawals_llWithdrawalFee).getVisibility());

        type(w, R.id.act_withdrawal_tvWithdrawalMoney, "4999");
        w.findViewById(R.id.act_withdrawals_btnWithdrawals).performClick();
        waitForToast("您的余额不足");
        type(w, R.id.act_withdrawal_tvWithdrawalMoney, "200");
        w.findViewById(R.id.act_withdrawals_btnWithdrawals).performClick();
        payPassword("111111");
        waitForToast("支付密码错误");
        w.findViewById(R.id.act_withdrawals_btnWithdrawals).performClick();
        payPassword("123456");
        Intent done = nextStarted(w);
        assertEquals(RecordExitRequestActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("提现申请成功", done.getStringExtra("operatingResultsTitle"));
        assertEquals(new BigDecimal("4798"), user.balance.stripTrailingZeros());
    }

    @Test
    public void withoutABoundCardANoticeClosesTheScreen() {
        WithdRawalsActivity w = start(WithdRawalsActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dia_dropped_content) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("您还未绑定银行卡", ((TextView) notice.findViewById(R.id.dia_dropped_content)).getText().toString());
        notice.findViewById(R.id.dia_dropped_btn_ok).performClick();
        assertTrue(w.isFinishing());
    }
}
