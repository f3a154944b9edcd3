package com.jalrotix.SXS.actvity.investment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;

import org.junit.Test;

import java.math.BigDecimal;

import standin.State;

/** Buying the current product (HQ) from the balance. */
public class InvestmentActivityTest extends BuyerTestCase {

    /** The screen as the product detail's buy button opens it, with its figures loaded. */
    private InvestmentActivity openBuying() {
        InvestmentActivity buy = start(InvestmentActivity.class, new Intent(app, InvestmentActivity.class)
                .putExtra("deal_no", "HQ20170101").putExtra("id", "1").putExtra("sign", "HQ").putExtra("riqi", "0"));
        waitUntil(() -> text(buy, R.id.investment_Availablebalance).length() > 0);
        idle(100);
        return buy;
    }

    @Test
    public void buysFromTheBalanceThenTheProductShowsWhatIsLeftAndWhoBought() {
        State.User user = buyer("10000");
        InvestmentActivity buy = openBuying();
        assertEquals("10,000.00", text(buy, R.id.investment_Availablebalance));
        assertEquals("100", text(buy, R.id.investment_Purchaseamount));
        type(buy, R.id.investment_Purchaseamount, "500");
        assertEquals("0", text(buy, R.id.investment_needpay));
        buy.findViewById(R.id.investment_img).performClick();
        Intent result = nextStarted(buy);
        assertEquals(RecordExitRequestActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("投资成功", result.getStringExtra("operatingResultsTitle"));
        assertEquals(new BigDecimal("9500"), user.balance);
        assertEquals("4999500", server.state().product("1").get("load_money").getAsString());
        idle(1100);
        shadowOf(buy).receiveResult(result, 101, new Intent());
        assertEquals(CurrentPlanRecordActivity.class.getName(), nextStarted(buy).getComponent().getClassName());

        New_ProductdetailsActivity details = start(New_ProductdetailsActivity.class, new Intent(app, New_ProductdetailsActivity.class)
                .putExtra("id", "1").putExtra("sign", "HQ").putExtra("deal_no", "HQ20170101"));
        waitUntil(() -> text(details, R.id.act_product_deails_tv_amountcast).endsWith("元"));
        assertEquals("4,999,500.00元", text(details, R.id.act_product_deails_tv_amountcast));
        details.findViewById(R.id.act_product_deails_img_investmentrecord).performClick();
        InvestmentlistActivity records = start(InvestmentlistActivity.class, nextStarted(details));
        ListView list = records.findViewById(R.id.layout_list_data);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("138****0003", ((TextView) row.findViewById(R.id.tzlbname)).getText().toString());
        assertEquals("500", ((TextView) row.findViewById(R.id.tzlbmoney)).getText().toString());
    }

    @Test
    public void aShortBalanceGoesToTheConfirmPage() {
        State.User user = buyer("300");
        InvestmentActivity buy = openBuying();
        type(buy, R.id.investment_Purchaseamount, "500");
        assertEquals("200.00", text(buy, R.id.investment_needpay));
        buy.findViewById(R.id.investment_img).performClick();
        Intent confirm = nextStarted(buy);
        assertEquals(Investmentdetailstwo.class.getName(), confirm.getComponent().getClassName());
        assertEquals("500", confirm.getStringExtra("gmje"));
        assertEquals("HQ", confirm.getStringExtra("sign"));
        assertEquals("1", confirm.getStringExtra("id"));
        assertEquals("200.00", confirm.getStringExtra("sxzf"));
        assertEquals("300", confirm.getStringExtra("kyye"));
        assertEquals(new BigDecimal("300"), user.balance);
    }

    @Test
    public void refusesUnderTheMinimumOverTheMaximumAndOverWhatIsLeft() {
        State.User user = buyer("10000");
        InvestmentActivity buy = openBuying();
        type(buy, R.id.investment_Purchaseamount, "50");
        buy.findViewById(R.id.investment_img).performClick();
        waitForToast(app.getString(R.string.inve_less_than));
        assertEquals("100", text(buy, R.id.investment_Purchaseamount));

        type(buy, R.id.investment_Purchaseamount, "60000");
        assertEquals("50000", text(buy, R.id.investment_Purchaseamount));
        waitForToast(app.getString(R.string.inve_largest));

        // someone else buys all but 300 while the screen is open
        server.state().product("1").addProperty("load_money", "300");
        type(buy, R.id.investment_Purchaseamount, "500");
        buy.findViewById(R.id.investment_img).performClick();
        waitForToast(app.getString(R.string.inve_greater_than));

        server.state().product("1").addProperty("load_money", "0");
        buy.findViewById(R.id.investment_img).performClick();
        waitForToast("该产品已满额");
        assertEquals(app.getString(R.string.inve_stop_investment), text(buy, R.id.investment_img));
        assertEquals(new BigDecimal("10000"), user.balance);
    }
}
