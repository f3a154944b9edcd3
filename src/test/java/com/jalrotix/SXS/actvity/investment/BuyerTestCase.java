package com.jalrotix.SXS.actvity.investment;

import android.app.Activity;
import android.widget.TextView;

import com.jalrotix.SXS.ServerTestCase;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.State;

/** The product and buying screens' tests: a buyer with a real name and money in the balance. */
public abstract class BuyerTestCase extends ServerTestCase {

    protected State.User buyer(String balance) {
        State.User user = server.state().register("13800000003", State.pe("abc123"), "");
        user.realName = "张三";
        user.idcard = "110101199001011234";
        server.state().flow(user, 1, "充值", new BigDecimal(balance));
        logIn("13800000003", "abc123");
        return user;
    }

    /** A page the server serves, as a web view would fetch it. */
    protected static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
