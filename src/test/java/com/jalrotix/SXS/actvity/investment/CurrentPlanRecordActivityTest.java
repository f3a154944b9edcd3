package com.jalrotix.SXS.actvity.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.common.RecordExitActivity;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;
import com.jalrotix.SXS.actvity.common.Seeds;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;

import standin.State;

/** The current plan: its figures and records, the way in, and the way out with its rules. */
public class CurrentPlanRecordActivityTest extends ServerTestCase {

    private State st;
    private State.User user;

    @Before
    public void aFundedUser() {
        registerUser("13800000004", "abc12345");
        st = server.state();
        user = st.userByPhone("13800000004");
        user.realName = "张三";
        user.idcard = "110101199001011234";
        logIn("13800000004", "abc12345");
        st.flow(user, 1, "充值", new BigDecimal("10000"));
    }

    private static String row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.item_current_plan_record_tvUserJoin)).getText() + " "
                + ((TextView) v.findViewById(R.id.item_current_plan_record_tvUserJoinMoney)).getText() + " "
                + ((TextView) v.findViewById(R.id.item_current_plan_record_tvUserJoinTime)).getText();
    }

    @Test
    public void holdingsShowTheirFiguresAndLeadInAndOut() {
        // 2000 at 7% earns 0.38 a day from four days ago; 1000 joined yesterday earns from today
        Seeds.current(st, user, 2000, 5);
        Seeds.current(st, user, 1000, 1);
        CurrentPlanRecordActivity a = start(CurrentPlanRecordActivity.class);
        ListView list = a.findViewById(R.id.act_current_plan_record_lv_data);
        waitUntil(() -> list.getAdapter().getCount() == 6 && !text(a, R.id.frg_my_assets_tvFreezeAmount).isEmpty());
        assertEquals("0.38 3,001.52 1.52 7%", text(a, R.id.frg_my_assets_tvYesterdaysGainsAmount) + " "
                + text(a, R.id.frg_my_assets_tvAccumEaring) + " " + text(a, R.id.frg_my_assets_tvAmountAvailable)
                + " " + text(a, R.id.frg_my_assets_tvFreezeAmount));
        LocalDate today = LocalDate.now();
        assertEquals("收益 +0.38 " + today.minusDays(1), row(list, 0));
        assertEquals("加入 +1000 " + today.minusDays(1) + " 10:00", row(list, 1));
        assertEquals("加入 +2000 " + today.minusDays(5) + " 10:00", row(list, 5));

        a.findViewById(R.id.act_regular_plan_record_ll_exited).performClick();
        Intent in = nextStarted(a);
        CurrentinvestmentActivity product = start(CurrentinvestmentActivity.class, in);
        waitUntil(() -> !text(product, R.id.frg_current_product_tv_benchmark).isEmpty());
        assertEquals("6.5% (已加息0.5%) 100元", text(product, R.id.frg_current_product_tv_benchmark) + " "
                + text(product, R.id.frg_current_product_tv_addbenchmark) + " " + text(product, R.id.frg_current_product_tv_min_money));
        idle(1000); // the app drops a second start within a second
        product.findViewById(R.id.frg_current_product_btn_investment).performClick();
        Intent buy = nextStarted(product);
        assertEquals(InvestmentActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1 HQ", buy.getStringExtra("id") + " " + buy.getStringExtra("sign"));

        a.findViewById(R.id.act_regular_plan_record_ll_sustained_earnings).performClick();
        Intent out = nextStarted(a);
        assertEquals(RecordExitActivity.class.getName(), out.getComponent().getClassName());
        RecordExitActivity exit = start(RecordExitActivity.class, out);
        waitUntil(() -> text(exit, R.id.act_record_exit_tvCurrentAllowExit).contains("3,001.52")
                && !text(exit, R.id.warmprompt).isEmpty());
        assertEquals("当日平台可退出额度为: 1000000元", text(exit, R.id.act_record_exit_tvCurrentDayExit));
        assertEquals("平台每日可退出额度为1000000元\n每人每日最多可退出50000元", text(exit, R.id.warmprompt));

        type(exit, R.id.act_record_exit_etCurrentMoney, "2900");
        exit.findViewById(R.id.act_record_exit_btnCurrentSageOut).performClick();
        Intent done = nextStarted(exit);
        assertEquals(RecordExitRequestActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("活期退出", done.getStringExtra("operatingResultsTitle"));
        assertTrue(exit.isFinishing());
        assertEquals(new BigDecimal("9900").compareTo(user.balance), 0);
    }

    @Test
    public void whatStaysMustBeNothingOrAHundredAndTheDailyLimitHolds() {
        st.flow(user, 1, "充值", new BigDecimal("50000"));
        Seeds.current(st, user, 60000, 5);
        RecordExitActivity exit = start(RecordExitActivity.class);
        waitUntil(() -> text(exit, R.id.act_record_exit_tvCurrentAllowExit).contains("60,046.04"));
        View confirm = exit.findViewById(R.id.act_record_exit_btnCurrentSageOut);
        // 60000 at 7% for four days: 46.04 of interest
        type(exit, R.id.act_record_exit_etCurrentMoney, "59950");
        confirm.performClick();
        assertEquals("活期余额不能小于100", ShadowToast.getTextOfLatestToast());
        type(exit, R.id.act_record_exit_etCurrentMoney, "60100");
        confirm.performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        type(exit, R.id.act_record_exit_etCurrentMoney, "");
        confirm.performClick();
        assertEquals("请填写退出的金额", ShadowToast.getTextOfLatestToast());

        // all of it may go as far as the app is concerned; the platform allows 50000 a day
        type(exit, R.id.act_record_exit_etCurrentMoney, "60046.04");
        confirm.performClick();
        waitForToast("超过您今日的退出限额");
        assertEquals(BigDecimal.ZERO.compareTo(user.balance), 0);
        assertTrue(confirm.isClickable());
    }

    @Test
    public void noHoldingsMeanNothingToExit() {
        CurrentPlanRecordActivity a = start(CurrentPlanRecordActivity.class);
        waitUntil(() -> !text(a, R.id.frg_my_assets_tvFreezeAmount).isEmpty());
        assertEquals(0, ((ListView) a.findViewById(R.id.act_current_plan_record_lv_data)).getAdapter().getCount());
        a.findViewById(R.id.act_regular_plan_record_ll_sustained_earnings).performClick();
        assertEquals("可退资产必须大于0元", ShadowToast.getTextOfLatestToast());
    }
}
