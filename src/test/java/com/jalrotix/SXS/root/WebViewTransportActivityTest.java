package com.jalrotix.SXS.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.RegisterActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.actvity.user.InviteFriendActivity;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The in-app web page on X5WebView (tbssdk, here on the system web view) and its links. */
public class WebViewTransportActivityTest extends ServerTestCase {

    private WebViewTransportActivity open(String url) {
        return start(WebViewTransportActivity.class, new Intent(app, WebViewTransportActivity.class)
                .putExtra("notice", url).putExtra("announcement", ""));
    }

    /** Opens the page, taps the link with this text and returns the screen the app starts. */
    private Intent follow(String url, String text) throws Exception {
        WebViewTransportActivity page = open(url);
        assertEquals(url, WebPages.loaded(page.webView));
        assertTrue(WebPages.click(page.webView, WebPages.link(url, text)));
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> screen, String sxsmian, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(sxsmian, started.getStringExtra("sxsmian"));
    }

    @Test
    public void bannerPagesLinkToRegisterLoginAndTheProducts() throws Exception {
        // The banner URLs as BannerAdapter builds them, for a visitor and for a member.
        String banner = ApiUrls.notice02Url + PrefsUtils.get(app, "Mid", "") + "/pid/";
        assertStarts(RegisterActivity.class, "2", follow(banner + "1/vars/register=0&mobile=&channel=1", "立即注册领红包"));
        assertStarts(HomeLoginActivity.class, "2", follow(banner + "2/vars/register=0&mobile=&channel=1", "登录后参与"));
        assertStarts(StartpageActivity.class, "12", follow(banner + "2/vars/register=1&mobile=13800000001&channel=1", "立即投资"));
    }

    @Test
    public void invitationRulesPageSharesTheInviteLink() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        registerUser("13800000001", "abc123");
        logIn("13800000001", "abc123");
        InviteFriendActivity invite = start(InviteFriendActivity.class);
        TextView count = invite.findViewById(R.id.act_invite_friend_tvMyFriendsNumber);
        waitUntil(() -> count.getText().toString().startsWith("成功邀请"));
        invite.findViewById(R.id.my_set_button).performClick();

        WebViewTransportActivity rules = start(WebViewTransportActivity.class, shadowOf(invite).getNextStartedActivity());
        String url = WebPages.loaded(rules.webView);
        assertTrue(WebPages.click(rules.webView, WebPages.link(url, "立即邀请")));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tab_rb_1).performClick();
        Intent sent = shadowOf(rules).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
    }
}
