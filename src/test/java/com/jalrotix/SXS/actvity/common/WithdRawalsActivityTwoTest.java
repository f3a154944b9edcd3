package com.jalrotix.SXS.actvity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.view.PwdEditText;
import com.jalrotix.SXS.view.dialog.PayPasswordDialog;
import com.jalrotix.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import standin.State;

/** Withdrawal to the bound card: the card, the amount, the payment password, the result page. */
public class WithdRawalsActivityTwoTest extends ServerTestCase {

    private State.User user;
    private WithdRawalsActivityTwo withdraw;

    /** A user with a bound card, 500 in the balance and a payment password, on the withdraw screen. */
    @Before
    public void openTheScreen() {
        user = server.state().register("13800000002", State.pe("abc123"), "");
        user.payPwd = "123456";
        bindCard(user);
        server.state().flow(user, 1, "充值", new BigDecimal("500"));
        logIn("13800000002", "abc123");
        // What the assets tab writes from the user's parameters (haspaypwd) before it starts the screen.
        PrefsUtils.put(app, "id_key_pay_password", "OK");
        withdraw = start(WithdRawalsActivityTwo.class);
        waitUntil(() -> text(withdraw, R.id.withdrawalamount).equals("500") && !text(withdraw, R.id.warmprompt).isEmpty());
    }

    /** ButterKnife's click handler takes one tap a frame: the frame passes before the next tap. */
    private void tapWithdraw() {
        withdraw.findViewById(R.id.withdrawal).performClick();
        idle(50);
    }

    /** Types the amount, taps withdraw and enters the payment password in the dialog. */
    private void withdraw(String amount, String payPassword) {
        type(withdraw, R.id.mWithdrawalTvWithdrawalMoney, amount);
        tapWithdraw();
        ((PwdEditText) ShadowDialog.getLatestDialog().findViewById(R.id.dia_input_pay_pasd_PwdEditText)).setText(payPassword);
    }

    @Test
    public void withdrawsToTheBoundCardAfterThePaymentPassword() {
        assertEquals("中国工商银行", text(withdraw, R.id.money_bankname));
        assertEquals("****0128", text(withdraw, R.id.bankedit));
        assertEquals("温馨提示", text(withdraw, R.id.viewtitle));
        assertTrue(text(withdraw, R.id.warmprompt).startsWith("单笔提现最低100元\n"));

        withdraw("200", "123456");
        Intent page = nextStarted(withdraw);
        assertEquals(RecordExitRequestActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("提现申请成功", page.getStringExtra("operatingResultsTitle"));
        assertTrue(page.getBooleanExtra("isSuccess", false));
        assertEquals(0, user.balance.compareTo(new BigDecimal("300")));
        assertEquals(1, server.state().withdrawals.size());

        RecordExitRequestActivity result = start(RecordExitRequestActivity.class, page);
        assertEquals("提现申请成功", ((TextView) result.findViewById(R.id.my_tab_textview)).getText().toString());
        assertEquals("完成", ((TextView) result.findViewById(R.id.act_record_exit_request_btnOk)).getText().toString());
        result.findViewById(R.id.act_record_exit_request_btnOk).performClick();
        shadowOf(withdraw).receiveResult(page, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void anEmptyAmountMoreThanTheBalanceOrAWrongPaymentPasswordAreRefused() {
        tapWithdraw();
        waitForToast("请输入提现金额");
        type(withdraw, R.id.mWithdrawalTvWithdrawalMoney, "500.01");
        tapWithdraw();
        waitForToast("您的余额不足");
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayPasswordDialog);

        withdraw("200", "654321");
        waitForToast("支付密码错误");
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        assertEquals(0, user.balance.compareTo(new BigDecimal("500")));
        assertTrue(server.state().withdrawals.isEmpty());
    }

    @Test
    public void withNoBoundCardATapOnWithdrawSendsNothing() {
        State.User other = server.state().register("13800000003", State.pe("abc123"), "");
        server.state().flow(other, 1, "充值", new BigDecimal("500"));
        logIn("13800000003", "abc123");
        WithdRawalsActivityTwo noCard = start(WithdRawalsActivityTwo.class);
        waitUntil(() -> !text(noCard, R.id.warmprompt).isEmpty());
        idle(300);
        type(noCard, R.id.mWithdrawalTvWithdrawalMoney, "200");
        noCard.findViewById(R.id.withdrawal).performClick();
        idle(50);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayPasswordDialog);
        assertTrue(server.state().withdrawals.isEmpty());
    }
}
