package com.lorsadex.httplib;

import static org.junit.Assert.assertEquals;

import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.device.DeviceId;

import org.junit.Test;

import standin.State;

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
        State.Session session = server.state().sessions.get(mid);
        assertEquals(new DeviceId().getId(app), session.kid);
        assertEquals(session.kid, PrefsUtils.get(app, "MD5", ""));
        String auth = "" + PrefsUtils.get(app, "auth", "");
        assertEquals(auth.substring(6, 14), MidLoader.getQianba(app));
        assertEquals(auth.substring(14, 21), MidLoader.getHouqi(app));

        // With a Mid stored, the next fetch answers at once and asks the server nothing.
        assertEquals("true", fetch().toString());
        assertEquals(1, server.state().visits);
    }
}
