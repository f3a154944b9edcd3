package com.jalrotix.SXS.actvity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.root.WebPages;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The splash ad's page: a visitor logs in from it, then its link leads to the products. */
public class AdvertisingdetailsTest extends ServerTestCase {

    @Test
    public void visitorLogsInFromTheAdPageThenGoesToTheProducts() throws Exception {
        registerUser("13800000001", "abc123");
        // What the start page keeps when the ad is tapped: the ad's link (E03), here notice 2.
        String link = ApiUrls.notice01Url + fetchMid() + "/id/2";
        PrefsUtils.put(app, "link", link);
        Advertisingdetails ad = start(Advertisingdetails.class, new Intent(app, Advertisingdetails.class)
                .putExtra("title", "").putExtra("success", "0"));
        WebView web = ad.findViewById(R.id.act_announcement_wv_notice_context);
        String page = WebPages.loaded(web);
        assertEquals(link + "?register=0&mobile=&channel=1", page);

        assertTrue(WebPages.click(web, WebPages.link(page, "登录后参与")));
        assertFalse(ad.isFinishing());
        ShadowActivity.IntentForResult toLogin = shadowOf(ad).getNextStartedActivityForResult();
        assertEquals(HomeLoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(17, toLogin.requestCode);
        HomeLoginActivity login = start(HomeLoginActivity.class, toLogin.intent);
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_password, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
        assertEquals(17, shadowOf(login).getResultCode());
        shadowOf(ad).receiveResult(toLogin.intent, 17, shadowOf(login).getResultIntent());

        page = WebPages.loaded(web);
        assertEquals(link + "?register=1&mobile=13800000001&channel=1", page);
        idle(1000); // BaseActivity drops a start within a second of the last one (a double tap)
        assertTrue(WebPages.click(web, WebPages.link(page, "立即投资")));
        Intent products = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(1, products.getIntExtra("selectPosition", 0));
        assertTrue(ad.isFinishing());
    }
}
