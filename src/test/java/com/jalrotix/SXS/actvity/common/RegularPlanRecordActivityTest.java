package com.jalrotix.SXS.actvity.common;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;

import org.junit.Test;

import java.math.BigDecimal;

import standin.State;

/** The older regular-plan records: the totals, the plans still running, the plans exited. */
public class RegularPlanRecordActivityTest extends ServerTestCase {

    private static String row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.item_regular_plan_record_tv_number)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_regular_plan_record_tv_investment_amount)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_regular_plan_record_tv_time)).getText();
    }

    @Test
    public void showsTheTotalsAndTheRunningThenTheExitedPlans() {
        registerUser("13800000002", "abc12345");
        logIn("13800000002", "abc12345");
        State st = server.state();
        State.User user = st.userByPhone("13800000002");
        st.flow(user, 1, "充值", new BigDecimal("10000"));
        State.Holding running = Seeds.holding(st, user, "3", 3000, 11);
        State.Holding exited = Seeds.holding(st, user, "2", 1000, 30);
        exited.exitDate = exited.over;

        RegularPlanRecordActivity a = start(RegularPlanRecordActivity.class);
        ListView list = a.findViewById(R.id.act_regular_plan_record_lv_data);
        waitUntil(() -> list.getAdapter().getCount() == 2 && !text(a, R.id.act_regular_plan_record_tv_income_text).isEmpty());
        assertEquals("3,000.00", text(a, R.id.act_regular_plan_record_tv_investment_text));
        // 10 days of 0.70 on the running plan, the 7 days of 0.33 of the exited one
        assertEquals("9.31", text(a, R.id.act_regular_plan_record_tv_income_text));
        assertEquals("DQ3M20170101 3,000.00 " + running.inDate, row(list, 0));

        a.findViewById(R.id.act_regular_plan_record_ll_exited).performClick();
        waitUntil(() -> row(list, 0).startsWith("XS"));
        assertEquals(2, list.getAdapter().getCount()); // the plan and the footer
        assertEquals("XS20170101 1,000.00 " + exited.inDate, row(list, 0));
    }
}
