package com.jalrotix.SXS.actvity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.user.MySettingModifyBindingActivity;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;

import standin.State;

/** Product detail: the figures, the plan page, the agreement, and what the buy button leads to. */
public class New_ProductdetailsActivityTest extends BuyerTestCase {

    /** The details of product 3 as the product tab opens them. */
    private New_ProductdetailsActivity openDetails() {
        New_ProductdetailsActivity details = start(New_ProductdetailsActivity.class,
                new Intent(app, New_ProductdetailsActivity.class).putExtra("id", "3").putExtra("sign", "DQ")
                        .putExtra("deal_no", "DQ3M20170101").putExtra("dqnum", "3个月"));
        TextView left = details.findViewById(R.id.act_product_deails_tv_amountcast);
        waitUntil(() -> left.getText().toString().endsWith("元"));
        return details;
    }

    @Test
    public void showsTheProductItsPlanPageAndItsAgreement() {
        String mid = fetchMid();
        New_ProductdetailsActivity details = openDetails();
        assertEquals("2,000,000.00元", text(details, R.id.act_product_deails_tv_amountcast));
        assertEquals("8.5", text(details, R.id.act_product_deails_tv_reta));
        assertEquals("锁定期3个月", text(details, R.id.act_product_deails_tv_locktime));

        details.findViewById(R.id.act_product_deails_img_plandetails).performClick();
        Intent plan = nextStarted(details);
        String planUrl = ApiUrls.deal04Url + mid + "/sign/DQ/pid/3";
        assertEquals(planUrl, plan.getStringExtra("notice"));
        WebViewTransportActivity web = start(WebViewTransportActivity.class, plan);
        assertEquals(planUrl, ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.full_web_webview)).getUrl());

        idle(1100);
        details.findViewById(R.id.act_product_deails_img_drotocoldetails).performClick();
        ProtocolversionActivity agreement = start(ProtocolversionActivity.class, nextStarted(details));
        assertEquals(ApiUrls.indexApiUrl + "/agreement/limit/3/pid/3/user_id/0",
                shadowOf((WebView) agreement.findViewById(R.id.act_announcement_wv_notice_context)).getLastLoadedUrl());
    }

    @Test
    public void buyingAsksForLoginThenTheRealNameThenOpensThePlanScreen() {
        State.User user = server.state().register("13800000002", State.pe("abc123"), "");
        fetchMid();
        New_ProductdetailsActivity details = openDetails();
        details.findViewById(R.id.act_product_deails_btn_investment).performClick();
        Intent login = nextStarted(details);
        assertEquals(HomeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("sxsmian", login.getStringExtra("sxsmian"));

        logIn("13800000002", "abc123");
        idle(1500);
        details.findViewById(R.id.act_product_deails_btn_investment).performClick();
        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        idle(1500);
        prompt.getContentView().findViewById(R.id.quedingrenzheng).performClick();
        assertEquals(MySettingModifyBindingActivity.class.getName(), nextStarted(details).getComponent().getClassName());

        // what the real-name screen leaves behind
        user.realName = "张三";
        user.idcard = "110101199001011234";
        PrefsUtils.put(app, "idcard_true", "1");
        idle(1500);
        details.findViewById(R.id.act_product_deails_btn_investment).performClick();
        Intent buy = nextStarted(details);
        assertEquals(InvestregularlyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("3", buy.getStringExtra("id"));
        assertEquals("DQ", buy.getStringExtra("sign"));
        assertEquals("3", buy.getStringExtra("riqi"));
    }
}
