package com.jalrotix.SXS.actvity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;

import standin.State;

/** The older product detail screen: the product as the server holds it, its plan page, the buy check. */
public class ProductdetailsActivityTest extends BuyerTestCase {

    @Test
    public void showsTheProductAndBuysOnlyWhileTheServerHasRoomLeft() {
        buyer("1000");
        ProductdetailsActivity details = start(ProductdetailsActivity.class,
                new Intent(app, ProductdetailsActivity.class).putExtra("id", "3").putExtra("sign", "DQ")
                        .putExtra("deal_no", "DQ3M20170101").putExtra("dqnum", "3个月"));
        waitUntil(() -> text(details, R.id.act_product_deails_tv_amountcast).endsWith("元"));
        assertEquals("DQ3M20170101", text(details, R.id.my_tab_textview));
        assertEquals("2,000,000.00元", text(details, R.id.act_product_deails_tv_amountcast));
        assertEquals("8%", text(details, R.id.act_product_deails_principal));
        assertEquals("（加息0.5%）", text(details, R.id.act_product_deails_tv_interest));
        assertEquals("- -锁定期3个月- -", text(details, R.id.act_product_deails_tv_locktime));
        State st = server.state();
        assertEquals(st.today().toString(), text(details, R.id.act_procudt_deails_tv_investmenttime));
        assertEquals(st.today().plusDays(1).plusMonths(3).toString(), text(details, R.id.act_product_deailstv_endtime));

        details.findViewById(R.id.act_product_deails_img_plandetails).performClick();
        Intent plan = nextStarted(details);
        assertEquals(WebViewTransportActivity.class.getName(), plan.getComponent().getClassName());
        String planUrl = ApiUrls.deal04Url + PrefsUtils.get(app, "Mid", "") + "/sign/DQ/pid/3";
        assertEquals(planUrl, plan.getStringExtra("notice"));
        assertEquals("DQ3M20170101", plan.getStringExtra("announcement"));

        idle(1100);
        details.findViewById(R.id.act_product_deails_btn_investment).performClick();
        Intent buy = nextStarted(details);
        assertEquals(InvestregularlyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("3", buy.getStringExtra("id"));
        assertEquals("DQ", buy.getStringExtra("sign"));
        assertEquals("3", buy.getStringExtra("riqi"));

        // Sold out meanwhile: the server's check says so and the button stops.
        st.product("3").addProperty("load_money", "0");
        idle(1100);
        details.findViewById(R.id.act_product_deails_btn_investment).performClick();
        waitForToast("该产品已满额");
        assertEquals("已满额", text(details, R.id.act_product_deails_btn_investment));
        assertEquals("0元", text(details, R.id.act_product_deails_tv_amountcast));
        assertFalse(details.findViewById(R.id.act_product_deails_btn_investment).isClickable());
    }
}
