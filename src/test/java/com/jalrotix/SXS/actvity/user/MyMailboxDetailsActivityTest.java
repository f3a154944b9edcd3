package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.root.WebPages;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;

/** The older message page (a title and the message's page). */
public class MyMailboxDetailsActivityTest extends ServerTestCase {

    @Test
    public void showsTheMessagesPage() {
        String url = ApiUrls.msgUrl + fetchMid() + "/id/900";
        MyMailboxDetailsActivity page = start(MyMailboxDetailsActivity.class,
                new Intent(app, MyMailboxDetailsActivity.class).putExtra("titie", "回款通知").putExtra("content", url));
        assertEquals("回款通知", ((TextView) page.findViewById(R.id.my_tab_textview)).getText().toString());
        assertEquals(url, WebPages.loaded(page.findViewById(R.id.new_webview)));
        page.findViewById(R.id.my_return_button).performClick();
        assertTrue(page.isFinishing());
    }
}
