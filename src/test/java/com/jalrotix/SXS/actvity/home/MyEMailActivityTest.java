package com.jalrotix.SXS.actvity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.root.WebPages;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;

import java.time.LocalDateTime;

import standin.State;

/** The mailbox: messages (assets tab mail icon, id 1) and notices (home notice bar, id 0). */
public class MyEMailActivityTest extends ServerTestCase {

    private MyEMailActivity open(int id) {
        return start(MyEMailActivity.class, new Intent(app, MyEMailActivity.class).putExtra("id", id));
    }

    /** Taps row i and opens the page it starts, as the app starts it. */
    private WebViewTransportActivity tap(MyEMailActivity mail, ListView list, int i) {
        list.performItemClick(list.getChildAt(i), i, i);
        Intent page = shadowOf(mail).getNextStartedActivity();
        assertEquals(WebViewTransportActivity.class.getName(), page.getComponent().getClassName());
        return start(WebViewTransportActivity.class, page);
    }

    @Test
    public void messagesListNewestFirstAndOpenTheirPage() {
        registerUser("13800000001", "abc123");
        State.Message m = new State.Message();
        m.id = "900";
        m.userId = server.state().userByPhone("13800000001").id;
        m.title = "回款通知";
        m.content = "您的定期计划已到期，本息已转入余额。";
        m.time = LocalDateTime.now().plusMinutes(1);
        server.state().messages.add(m);
        logIn("13800000001", "abc123");

        MyEMailActivity mail = open(1);
        ListView list = mail.findViewById(R.id.layout_list_data);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("回款通知", text(list.getChildAt(0), R.id.item_list_notice_tv_title));
        assertEquals(m.content, text(list.getChildAt(0), R.id.item_list_notice_tv_content));
        assertEquals("注册成功", text(list.getChildAt(1), R.id.item_list_notice_tv_title));

        WebViewTransportActivity page = tap(mail, list, 0);
        assertEquals(ApiUrls.msgUrl + PrefsUtils.get(app, "Mid", "") + "/id/900", WebPages.loaded(page.findViewById(R.id.full_web_webview)));
    }

    @Test
    public void noticesListAndOpenTheirPage() {
        // A visitor: the start page has fetched the Mid, nobody is logged in.
        String mid = fetchMid();
        MyEMailActivity mail = open(0);
        ListView list = mail.findViewById(R.id.layout_list_data);
        waitUntil(() -> list.getChildCount() >= 2);
        assertEquals("定期续投功能上线", text(list.getChildAt(0), R.id.item_list_notice_tv_title));
        assertEquals("到期定期计划可一键续投并额外加息。", text(list.getChildAt(0), R.id.item_list_notice_tv_content));
        assertEquals("2017-03-10", text(list.getChildAt(0), R.id.item_list_notice_tv_time));
        assertEquals("新手福利活动", text(list.getChildAt(1), R.id.item_list_notice_tv_title));

        WebViewTransportActivity page = tap(mail, list, 1);
        assertEquals(ApiUrls.notice01Url + mid + "/id/2", WebPages.loaded(page.findViewById(R.id.full_web_webview)));
    }
}
