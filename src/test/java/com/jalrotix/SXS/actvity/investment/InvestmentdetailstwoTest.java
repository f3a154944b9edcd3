package com.jalrotix.SXS.actvity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalrotix.SXS.actvity.common.BankcardlistActivity;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;
import com.jalrotix.SXS.actvity.common.RegularPlanRecordActivity1;
import com.jalrotix.SXS.actvity.pay.BfPayActivity;
import com.jalrotix.SXS.actvity.pay.CjPayActivity;
import com.jalrotix.SXS.R;

import org.junit.Test;

import java.math.BigDecimal;

import standin.State;

/** Confirming a purchase whose balance falls short, and paying the rest by card. */
public class InvestmentdetailstwoTest extends BuyerTestCase {

    /** The page as the regular-plan screen opens it: 5000 in product 3, 3000 from the balance. */
    private Investmentdetailstwo openConfirm() {
        Investmentdetailstwo confirm = start(Investmentdetailstwo.class, new Intent(app, Investmentdetailstwo.class)
                .putExtra("gmje", "5000").putExtra("sign", "DQ").putExtra("title", "DQ3M20170101").putExtra("id", "3")
                .putExtra("redids", "0").putExtra("red", "0").putExtra("sxzf", "2,000.00").putExtra("kyye", "3000"));
        waitUntil(() -> confirm.invest.isClickable());
        return confirm;
    }

    @Test
    public void aNewCardPlacesTheOrderAndThePayPagesSuccessLeadsToTheRecords() {
        buyer("3000");
        Investmentdetailstwo confirm = openConfirm();
        assertEquals("5,000", confirm.surepay.getText().toString());
        assertEquals("2,000.00", confirm.paymoney.getText().toString());

        confirm.banckicon.performClick();
        Intent pick = nextStarted(confirm);
        BankcardlistActivity banks = start(BankcardlistActivity.class, pick);
        ListView list = banks.findViewById(R.id.my_list_bank_cart);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(confirm).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", confirm.money_bankname.getText().toString());

        confirm.bankedit.setText("6222020200112233446");
        idle(1100);
        confirm.invest.performClick();
        Intent pay = nextStarted(confirm);
        assertEquals(BfPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2000.00", pay.getStringExtra("money"));
        assertEquals("6222020200112233446", pay.getStringExtra("bank_no"));
        State.Order order = server.state().orders.get(0);
        assertEquals(order.tradeNo, pay.getStringExtra("sxstrade"));
        assertEquals("CCB", order.bankCode);
        assertEquals(0, new BigDecimal("2000").compareTo(order.money));
        assertEquals(0, new BigDecimal("5000").compareTo(order.dealMoney));
        assertEquals("3", order.dealId);

        // the pay page reports success
        idle(1100);
        shadowOf(confirm).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("PAY_STATE_KEY", 2));
        Intent result = nextStarted(confirm);
        assertEquals(RecordExitRequestActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("投资成功", result.getStringExtra("operatingResultsTitle"));
        idle(1100);
        shadowOf(confirm).receiveResult(result, 101, new Intent());
        assertEquals(RegularPlanRecordActivity1.class.getName(), nextStarted(confirm).getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aBoundCardGoesToTheChangjieChannel() {
        bindCard(buyer("3000"));
        server.state().catalogue.getAsJsonObject("config").addProperty("payMode", "1");
        Investmentdetailstwo confirm = openConfirm();
        waitUntil(() -> "**** 0128".equals(confirm.bankedit.getText().toString()));
        assertEquals("中国工商银行", confirm.money_bankname.getText().toString());

        idle(1100);
        confirm.invest.performClick();
        Intent pay = nextStarted(confirm);
        assertEquals(CjPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("havec"));
        assertEquals("1", pay.getStringExtra("bankSn"));
        assertEquals("3", pay.getStringExtra("deal_id"));
        assertEquals("5,000", pay.getStringExtra("paymoney"));
        assertEquals("2,000.00", pay.getStringExtra("rechargeAmount"));
        assertEquals("0", pay.getStringExtra("redids"));
        CjPayActivity page = start(CjPayActivity.class, pay);
        assertEquals("支付金额：2,000.00元", text(page, R.id.layout_sxs_pay_tvPay));
    }
}
