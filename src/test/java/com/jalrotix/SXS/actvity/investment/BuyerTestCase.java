package com.jalrotix.SXS.actvity.investment;

import com.jalrotix.SXS.ServerTestCase;

import java.math.BigDecimal;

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
}
