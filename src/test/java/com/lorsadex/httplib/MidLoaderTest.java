package com.lorsadex.httplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;

/** The "Mid" handshake every request of a session rests on. */
public class MidLoaderTest extends ServerTestCase {

    private Object fetch() {
        Object[] result = new Object[1];
        MidLoader.fetchMid(app, r -> result[0] = r);
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void theHandshakeStoresTheMidAndTheKeys() {
        assertEquals("true", fetch().toString());
        String mid = "" + PrefsUtils.get(app, "Mid", "");
        assertNotNull(server.state().sessions.get(mid));
        String auth = "" + PrefsUtils.get(app, "auth", "");
        assertEquals(auth.substring(6, 14), MidLoader.getQianba(app));
        assertEquals(auth.substring(14, 21), MidLoader.getHouqi(app));

        // With a Mid stored, the next fetch answers at once and asks the server nothing.
        assertEquals("true", fetch().toString());
        assertEquals(1, server.state().visits);
    }
}
