package com.jalrotix.SXS.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrotix.SXS.OldVersionTestCase;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.SXSMian;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.State;

/** The older buy screen: the current product bought from the balance. */
public class TouziTest extends OldVersionTestCase {

    @Test
    public void buysTheCurrentProductFromTheBalanceInWholeSteps() {
        registerUser("13800000001", "abc123");
        State.User user = server.state().userByPhone("13800000001");
        user.realName = "张三";
        user.idcard = "110101199003070019";
        server.state().flow(user, 1, "充值", new BigDecimal("1000"));
        ActivityController<SXSMian> main = Robolectric.buildActivity(SXSMian.class).setup();
        logInOld(main.get(), "13800000001", "abc123");
        main.pause().stop().restart().start().resume();
        main.get().findViewById(R.id.tab_rb_2).performClick();
        waitUntil(() -> main.get().findViewById(R.id.load_money) != null
                && ((TextView) main.get().findViewById(R.id.load_money)).getText().length() > 0);
        main.get().findViewById(R.id.touzione).performClick();
        Intent next = nextStarted(main.get());
        assertEquals(Touzi.class.getName(), next.getComponent().getClassName());

        Touzi buy = start(Touzi.class, next);
        assertEquals("1000元", ((TextView) buy.findViewById(R.id.kyye)).getText().toString());
        View pay = buy.findViewById(R.id.touziviewtouzi);
        type(buy, R.id.zxjeedt, "150");
        pay.performClick();
        assertEquals("所投金额需为起投金额整数倍", ShadowToast.getTextOfLatestToast());
        type(buy, R.id.zxjeedt, "200");
        pay.performClick();
        Intent done = nextStarted(buy);
        assertEquals(Touziwancheng.class.getName(), done.getComponent().getClassName());
        assertTrue(buy.isFinishing());
        assertEquals(new BigDecimal("800"), user.balance);
        assertEquals(new BigDecimal("200"), server.state().hqRecords.get(0).money);
    }
}
