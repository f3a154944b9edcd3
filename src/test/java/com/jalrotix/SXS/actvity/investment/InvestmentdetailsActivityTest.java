package com.jalrotix.SXS.actvity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;
import com.jalrotix.SXS.actvity.pay.CjPayActivity;
import com.jalrotix.SXS.actvity.pay.PayActivity;

import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;

import standin.State;

/** The older confirm page: 1000 in the 3-month plan, 500 from the balance and 500 by the bound card. */
public class InvestmentdetailsActivityTest extends BuyerTestCase {

    @Before
    public void aUserWithABoundCard() {
        bindCard(buyer("500"));
    }

    private InvestmentdetailsActivity confirm;

    private Intent confirm() {
        confirm = start(InvestmentdetailsActivity.class,
                new Intent(app, InvestmentdetailsActivity.class).putExtra("id", "3").putExtra("sign", "DQ")
                        .putExtra("gmje", "1000").putExtra("red", "0").putExtra("redids", "0")
                        .putExtra("kyye", "500").putExtra("sxzf", "500"));
        waitUntil(() -> text(confirm, R.id.my_recharge_bank).equals("中国工商银行"));
        assertEquals("1,000.00元", text(confirm, R.id.act_investment_details_totalmoney));
        assertEquals("500.00元", text(confirm, R.id.act_investment_details_pay));
        assertEquals("6222****0128", text(confirm, R.id.my_bank_kahao));
        assertEquals("单笔5万，单日5万", text(confirm, R.id.my_list_edu));
        confirm.findViewById(R.id.act_investment_deil_ll_investment).performClick();
        return nextStarted(confirm);
    }

    @Test
    public void theShortfallIsOrderedForTheHostedPage() {
        Intent pay = confirm();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("500", pay.getStringExtra("rechargeAmount"));
        State.Order order = server.state().orders.get(0);
        assertEquals(new BigDecimal("500"), order.money);
        assertEquals(new BigDecimal("1000"), order.dealMoney);
        assertEquals("3", order.dealId);
    }

    @Test
    public void aPayPageThatFailsToLoadEndsOnTheFailurePageThenTheConfirmPageCloses() {
        Intent pay = confirm();
        PayActivity payPage = start(PayActivity.class, pay);
        WebView web = payPage.findViewById(PayActivity.MSG_VIEW_WEBVIEW);
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "连接失败", pay.getStringExtra(PayActivity.PAY_TOKEN));
        assertTrue(payPage.isFinishing());
        idle(1100);
        shadowOf(confirm).receiveResult(pay, shadowOf(payPage).getResultCode(), shadowOf(payPage).getResultIntent());
        Intent result = nextStarted(confirm);
        assertEquals(RecordExitRequestActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("投资失败", result.getStringExtra("operatingResultsTitle"));

        RecordExitRequestActivity failed = start(RecordExitRequestActivity.class, result);
        failed.findViewById(R.id.act_record_exit_request_btnOk).performClick();
        shadowOf(confirm).receiveResult(result, shadowOf(failed).getResultCode(), shadowOf(failed).getResultIntent());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void theChangjieChannelGetsTheCardAndTheAmounts() {
        server.state().catalogue.getAsJsonObject("config").addProperty("payMode", "1");
        Intent pay = confirm();
        assertEquals(CjPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("havec"));
        assertEquals("1000", pay.getStringExtra("paymoney"));
        assertEquals("500", pay.getStringExtra("rechargeAmount"));
        assertEquals("单笔5万，单日5万", pay.getStringExtra("bankQuota"));
        assertEquals("6222021234567890128", pay.getStringExtra("bankCardNo"));
        assertTrue(pay.getStringExtra("bankIcon").endsWith("/img/bank_icbc.png"));
    }
}
