package com.jalrotix.SXS.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.pay.PayActivity;

import org.junit.Test;

/** The older payment page: the form is sent hidden, and the gateway's page is shown when it loads. */
public class My_Recharge_Payment_Page_ActivityTest extends ServerTestCase {

    @Test
    public void theGatewaysPageIsShownOnceLoaded() {
        Intent open = new Intent(app, My_Recharge_Payment_Page_Activity.class).putExtra(PayActivity.PAY_TOKEN, "201612170001");
        My_Recharge_Payment_Page_Activity page = start(My_Recharge_Payment_Page_Activity.class, open);
        WebView web = page.findViewById(My_Recharge_Payment_Page_Activity.MSG_VIEW_WEBVIEW); // its id, as initWebView sets it
        assertEquals(View.GONE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://tgw.baofoo.com/apipay/orderRequest");
        idle(100);
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
