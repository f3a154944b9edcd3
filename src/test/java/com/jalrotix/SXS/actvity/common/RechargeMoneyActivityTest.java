package com.jalrotix.SXS.actvity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.pay.BfPayActivity;
import com.jalrotix.SXS.actvity.pay.CjPayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import standin.PaymentGateway;
import standin.State;

/** Recharge from the assets tab: the bank, the amount, the channel, the card payment, the result. */
public class RechargeMoneyActivityTest extends ServerTestCase {

    private static final String PHONE = "13800000001";
    private static final String CARD = "6222021234567890128";

    private State.User user;
    private final List<Timer> countdowns = new ArrayList<>();

    /** The pay screens' SMS countdowns tick on for a minute or two on timer threads: stop them with the test. */
    @After
    public void stopTheCountdowns() {
        for (Timer timer : countdowns) {
            timer.cancel();
        }
    }

    private void keepCountdown(Activity pay, String field) {
        try {
            Field f = pay.getClass().getDeclaredField(field);
            f.setAccessible(true);
            countdowns.add((Timer) f.get(pay));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A logged-in user with a real name (the pay screens show it masked). */
    private void logInUser(boolean boundCard) {
        user = server.state().register(PHONE, State.pe("abc123"), "");
        user.realName = "张三";
        user.idcard = "110101199001011234";
        if (boundCard) {
            bindCard(user);
        }
        logIn(PHONE, "abc123");
    }

    /** As the assets tab starts it, with the number of bound cards. */
    private RechargeMoneyActivity startRecharge(int cards) {
        return start(RechargeMoneyActivity.class,
                new Intent(app, RechargeMoneyActivity.class).putExtra("userBankNumber", cards));
    }

    /** The bank icon opens the bank list; its first bank goes back to the recharge screen. */
    private void pickFirstBank(RechargeMoneyActivity recharge) {
        recharge.findViewById(R.id.banckicon).performClick();
        Intent toList = nextStarted(recharge);
        assertEquals(BankcardlistActivity.class.getName(), toList.getComponent().getClassName());
        BankcardlistActivity list = start(BankcardlistActivity.class, toList);
        ListView banks = list.findViewById(R.id.my_list_bank_cart);
        waitUntil(() -> banks.getAdapter() != null && banks.getAdapter().getCount() > 0);
        assertEquals(server.state().catalogue.getAsJsonArray("banks").size(), banks.getAdapter().getCount());
        // The last bank is under maintenance: it is shown but can't be picked.
        int last = banks.getAdapter().getCount() - 1;
        View row = banks.getAdapter().getView(last, null, banks);
        assertEquals("中国邮政储蓄银行", ((TextView) row.findViewById(R.id.hangname)).getText().toString());
        banks.performItemClick(row, last, last);
        waitForToast(app.getString(R.string.bank_system_maintaining));
        assertFalse(list.isFinishing());
        banks.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        shadowOf(recharge).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("单笔5万，单日5万", ((TextView) recharge.findViewById(R.id.money_bankquota)).getText().toString());
    }

    private Intent submit(RechargeMoneyActivity recharge, String amount) {
        type(recharge, R.id.recharge_edittext, amount);
        // The screen drops a start within a second of its last one (the bank list).
        idle(1000);
        recharge.findViewById(R.id.recharge_button).performClick();
        return nextStarted(recharge);
    }

    /** Baofoo: asks for the SMS code, types the code the server sent, confirms. */
    private BfPayActivity payByBaofoo(Intent toPay) {
        assertEquals(BfPayActivity.class.getName(), toPay.getComponent().getClassName());
        BfPayActivity pay = start(BfPayActivity.class, toPay);
        assertEquals("100", ((TextView) pay.findViewById(R.id.pay_money_value)).getText().toString());
        assertEquals("****0128", ((TextView) pay.findViewById(R.id.bnak_card_no)).getText().toString());
        assertEquals(PHONE, ((TextView) pay.findViewById(R.id.pay_phone)).getText().toString());
        pay.findViewById(R.id.pay_getcode_btn).performClick();
        waitForToast(app.getString(R.string.pay_send_code_to_phone));
        keepCountdown(pay, "mTimer");
        type(pay, R.id.pay_verification_code, server.state().lastSms(PHONE));
        pay.findViewById(R.id.confirm_payment).performClick();
        return pay;
    }

    private String shownDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : dialog.findViewById(R.id.custom_single_dialog_title);
        return title == null ? null : title.getText().toString();
    }

    /** The pay screen's result goes back to the recharge screen, which opens the result page. */
    private void assertResultPage(RechargeMoneyActivity recharge, Intent toPay, Activity pay, String title) {
        idle(1000);
        shadowOf(recharge).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        Intent page = nextStarted(recharge);
        assertEquals(RecordExitRequestActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("operatingResultsTitle"));
        assertTrue(page.getBooleanExtra("isSuccess", false));
    }

    private long flows(String text) {
        return server.state().flows.stream().filter(f -> f.userId.equals(user.id) && f.text.equals(text)).count();
    }

    @Test
    public void withoutCardTheBankIsPickedAndAnUnpaidCardPaymentLeavesTheBalance() {
        logInUser(false);
        RechargeMoneyActivity recharge = startRecharge(0);
        type(recharge, R.id.recharge_edittext, "9.99");
        recharge.findViewById(R.id.recharge_button).performClick();
        waitForToast(app.getString(R.string.recharge_amount_limit));
        type(recharge, R.id.recharge_edittext, "100");
        recharge.findViewById(R.id.recharge_button).performClick();
        waitForToast(app.getString(R.string.select_bank_icon));
        assertNull(shadowOf(recharge).getNextStartedActivity());

        pickFirstBank(recharge);
        type(recharge, R.id.bankedit, CARD);
        BfPayActivity pay = payByBaofoo(submit(recharge, "100"));
        assertEquals(1, server.state().orders.size());
        assertEquals(server.state().orders.get(0).tradeNo, pay.getIntent().getStringExtra("sxstrade"));

        waitUntil(() -> "支付未成功，银行未扣款".equals(shownDialogTitle()));
        assertEquals(0, user.balance.signum());
        assertEquals(0, flows("充值"));
        assertNull(user.card);

        // Giving up closes the pay screen with no result, so the recharge screen stays.
        pay.findViewById(R.id.my_return_button).performClick();
        idle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn_double_dialog).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }

    @Test
    public void withTheBoundCardAPaidCardPaymentRaisesTheBalanceAndShowsTheResult() {
        server.setPaymentGateway(() -> PaymentGateway.Result.PAID);
        logInUser(true);
        RechargeMoneyActivity recharge = startRecharge(1);
        waitUntil(() -> "**** 0128".equals(((TextView) recharge.findViewById(R.id.bankedit)).getText().toString()));
        assertEquals("中国工商银行", ((TextView) recharge.findViewById(R.id.money_bankname)).getText().toString());

        Intent toPay = submit(recharge, "100");
        BfPayActivity pay = payByBaofoo(toPay);
        waitUntil(pay::isFinishing);
        assertEquals(BfPayActivity.SUCCESS, shadowOf(pay).getResultIntent().getIntExtra(BfPayActivity.PAY_STATE_KEY, 0));
        assertEquals(0, user.balance.compareTo(new BigDecimal("100")));
        assertEquals(1, flows("充值"));

        assertResultPage(recharge, toPay, pay, "充值成功");
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void theChangjieChannelPaysAndBindsTheCard() {
        server.state().catalogue.getAsJsonObject("config").addProperty("payMode", "1");
        server.setPaymentGateway(() -> PaymentGateway.Result.PAID);
        logInUser(false);
        RechargeMoneyActivity recharge = startRecharge(0);
        pickFirstBank(recharge);
        type(recharge, R.id.bankedit, CARD);
        Intent toPay = submit(recharge, "100");
        assertEquals(CjPayActivity.class.getName(), toPay.getComponent().getClassName());

        CjPayActivity pay = start(CjPayActivity.class, toPay);
        waitUntil(() -> pay.findViewById(R.id.layout_sxs_pay_btnGetCode).isClickable());
        pay.findViewById(R.id.layout_sxs_pay_btnGetCode).performClick();
        waitForToast("验证码已发送至138****0001");
        keepCountdown(pay, "timer");
        type(pay, R.id.layout_sxs_pay_etUserCode, server.state().lastSms(PHONE));
        pay.findViewById(R.id.layout_sxs_pay_btnNext).performClick();
        waitUntil(pay::isFinishing);
        assertEquals(CjPayActivity.SUCCESS, shadowOf(pay).getResultIntent().getIntExtra("PAY_STATE_KEY", 0));
        assertEquals(0, user.balance.compareTo(new BigDecimal("100")));
        assertEquals(1, flows("充值"));
        assertNotNull(user.card);
        assertEquals(CARD, user.card.cardNo);

        assertResultPage(recharge, toPay, pay, "充值成功");
    }
}
