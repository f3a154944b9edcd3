package com.lorsadex.httplib.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.base.AppHelper;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.MidLoader;
import com.lorsadex.httplib.entity.bean.HomeBanner;
import com.lorsadex.httplib.http.callback.HttpCallback;

import org.junit.Test;

/** Requests through AppHelper.postRequest: answers decoded into beans, kept, and handed back on failure. */
public class HttpEntityTest extends ServerTestCase {

    /** What a screen's callback receives: [tag, text, entity, "success"|"failure"]. */
    private Object[] banners(String pageTag) {
        Object[] got = new Object[4];
        AppHelper.getInstance().postRequest(app, "taskBanner", 0, pageTag, new HttpCallback() {
            @Override
            public void success(String tag, String result, HttpEntity entity) {
                got[0] = tag; got[1] = result; got[2] = entity; got[3] = "success";
            }

            @Override
            public void onFailure(String tag, String message, HttpEntity entity) {
                got[0] = tag; got[1] = message; got[2] = entity; got[3] = "failure";
            }
        }, ApiUrls.index01Url, HomeBanner.class, null, "");
        waitUntil(() -> got[3] != null);
        return got;
    }

    private void handshake() {
        boolean[] done = new boolean[1];
        MidLoader.fetchMid(app, r -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    @Test
    public void anEncodedAnswerIsDecodedIntoItsBean() {
        handshake();
        Object[] got = banners("");
        assertEquals("success", got[3]);
        assertEquals("taskBanner", got[0]);
        HttpEntity entity = (HttpEntity) got[2];
        assertEquals(got[1], entity.getResponseDate());
        assertFalse(entity.isRemindCustomer());
        assertTrue(entity.getDecodingKey().startsWith("{"));
        HomeBanner banners = (HomeBanner) entity.getObject();
        int count = server.state().catalogue.getAsJsonArray("banners").size();
        assertEquals(count, banners.getData().size());
        assertEquals("" + count, banners.getNum());
    }

    @Test
    public void aFailedRequestIsReportedWithTheKeptAnswer() {
        handshake();
        HomeBanner good = (HomeBanner) ((HttpEntity) banners("taskBanner")[2]).getObject();
        server.stop();
        Object[] got = banners("taskBanner");
        assertEquals("failure", got[3]);
        assertEquals("taskBanner", got[0]);
        assertNotNull(got[1]);
        HomeBanner kept = (HomeBanner) ((HttpEntity) got[2]).getObject();
        assertEquals(good.getData().size(), kept.getData().size());
        assertEquals(good.getData().get(0).getPicurl(), kept.getData().get(0).getPicurl());
    }
}
