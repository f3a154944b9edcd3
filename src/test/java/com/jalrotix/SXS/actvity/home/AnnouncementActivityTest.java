package com.jalrotix.SXS.actvity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.actvity.main.RegisterActivity;
import com.jalrotix.SXS.root.WebPages;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The article page (system web view) the More tab's items open, its links and its share. */
public class AnnouncementActivityTest extends ServerTestCase {

    /** The page as the More tab's lists open it (NewsFragment's item click). */
    private Intent article(String id, String title) {
        return new Intent(app, AnnouncementActivity.class)
                .putExtra("notice", ApiUrls.faxianContUrl + id).putExtra("announcement", title);
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.act_announcement_wv_notice_context);
    }

    /** Taps the link with this text on the screen's page and returns the screen the app starts. */
    private Intent follow(Intent article, String text) throws Exception {
        AnnouncementActivity page = start(AnnouncementActivity.class, article);
        assertTrue(WebPages.click(web(page), WebPages.link(article.getStringExtra("notice"), text)));
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void newsItemOpensItsArticleWhoseLinksOpenRegisterProductsAndLogin() throws Exception {
        Intent article = article("12", "理财小课堂：如何选择期限");
        AnnouncementActivity page = start(AnnouncementActivity.class, article);
        assertEquals(ApiUrls.faxianContUrl + "12", WebPages.loaded(web(page)));

        Intent register = follow(article, "注册领红包");
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("2", register.getStringExtra("sxsmian"));
        Intent products = follow(article, "去投资");
        assertEquals(MainActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(1, products.getIntExtra("selectPosition", 0));
        Intent login = follow(article, "登录");
        assertEquals(HomeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("2", login.getStringExtra("sxsmian"));
    }

    @Test
    public void shareLinkSharesTheArticleToQqAndReportsCompletion() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        Intent article = article("11", "一季度运营报告发布");
        AnnouncementActivity page = start(AnnouncementActivity.class, article);
        assertTrue(WebPages.click(web(page), WebPages.link(article.getStringExtra("notice"), "分享给好友")));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tab_rb_4).performClick();

        ShadowActivity.IntentForResult sent = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(sent.intent, Activity.RESULT_OK, null);
        idle(50);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("onComplete", shadowOf(alert).getTitle().toString());
    }
}
