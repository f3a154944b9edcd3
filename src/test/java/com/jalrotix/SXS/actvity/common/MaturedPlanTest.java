package com.jalrotix.SXS.actvity.common;

import static java.time.temporal.ChronoUnit.DAYS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.investment.RegularRenewalActivity;
import com.jalrotix.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;

import standin.State;

/** A regular plan that has come to its end: the reminder, then exit or renewal. */
public class MaturedPlanTest extends ServerTestCase {

    private State st;
    private State.User user;

    @Before
    public void aFundedUser() {
        registerUser("13800000003", "abc12345");
        st = server.state();
        user = st.userByPhone("13800000003");
        st.flow(user, 1, "充值", new BigDecimal("10000"));
    }

    private Dialog shownDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The screen a dialog shows over. */
    private static Activity owner(Dialog d) {
        Context c = d.getContext();
        while (!(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    /** 3000 at 8.5% for the whole three months: 0.70 a day. */
    private BigDecimal sum(State.Holding h) {
        return new BigDecimal("3000.00").add(new BigDecimal("0.70").multiply(BigDecimal.valueOf(DAYS.between(h.bearing, h.over))));
    }

    private String money(BigDecimal v) {
        return new java.text.DecimalFormat("#,##0.00").format(v);
    }

    @Test
    public void twoMaturedPlansAreRemindedAtLoginAndListed() {
        State.Holding first = Seeds.holding(st, user, "3", 3000, 100);
        Seeds.holding(st, user, "4", 2000, 200);
        Seeds.holding(st, user, "5", 1000, 10);
        logIn("13800000003", "abc12345");

        Dialog reminder = shownDialog();
        assertEquals("您有2笔师傅化缘投资\n已到期",
                ((TextView) reminder.findViewById(R.id.dialog_invest_first_qiyue)).getText().toString());
        assertTrue(((TextView) reminder.findViewById(R.id.dialog_invest_jia_money)).getText().toString().contains("额外0.5%"));
        reminder.findViewById(R.id.dialog_five_money_next).performClick();
        Intent list = nextStarted(owner(reminder));
        assertEquals(RegularPlanRecordActivity1.class.getName(), list.getComponent().getClassName());
        idle(100);
        assertEquals("1", PrefsUtils.get(app, "isRemind", ""));

        RegularPlanRecordActivity1 records = start(RegularPlanRecordActivity1.class, list);
        ListView rows = records.findViewById(R.id.re_ll_ll_list);
        waitUntil(() -> rows.getAdapter().getCount() == 5);
        // newest first: the 12-month plan, the 6-month one, then ours
        assertEquals("可退出", ((TextView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.invesstate)).getText());
        Seeds.tap(rows, 3);
        idle(400);
        Intent exit = nextStarted(records);
        assertEquals(ExitInvestTimeActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(first.id, exit.getStringExtra("dq_id"));
        assertEquals("exit", exit.getStringExtra("exit"));
    }

    @Test
    public void aMaturedPlanExitsIntoTheBalance() {
        State.Holding h = Seeds.holding(st, user, "3", 3000, 100);
        logIn("13800000003", "abc12345");
        Dialog reminder = shownDialog();
        assertEquals("您持有的师傅化缘\nDQ3M20170101三月期\n已到期",
                ((TextView) reminder.findViewById(R.id.dialog_invest_first_qiyue)).getText().toString());
        reminder.findViewById(R.id.dialog_five_money_next).performClick();
        Intent detail = nextStarted(owner(reminder));
        assertEquals(h.id, detail.getStringExtra("dq_id"));

        ExitInvestTimeActivity a = start(ExitInvestTimeActivity.class, detail);
        waitUntil(() -> !text(a, R.id.act_exit_invest_number).isEmpty());
        assertEquals("3,000.00 8.5% " + h.over, text(a, R.id.act_exit_invest_money) + " " + text(a, R.id.act_exit_invest_rate)
                + " " + text(a, R.id.exit_over_textview));
        assertEquals("我要续投(加息0.5%)", text(a, R.id.act_exit_invest_time_again));
        // the renewal news, once for this user
        Dialog news = shownDialog();
        assertEquals("0.5%", ((TextView) news.findViewById(R.id.dialog_konw_news)).getText().toString());
        news.findViewById(R.id.dialog_three_money_exit).performClick();
        assertEquals(user.id, PrefsUtils.get(app, user.id, ""));

        idle(1000);
        a.findViewById(R.id.act_exit_invest_time_yes).performClick();
        ExitInvestTimeYesActivity yes = start(ExitInvestTimeYesActivity.class, nextStarted(a));
        assertEquals(money(sum(h)) + "元", text(yes, R.id.act_exit_invest_time_money_num));
        waitUntil(() -> !text(yes, R.id.warmprompt).isEmpty());
        assertEquals("定期计划到期后可退出或续投\n续投可额外加息0.5%", text(yes, R.id.warmprompt));

        yes.findViewById(R.id.act_exit_invest_time_yess).performClick();
        shownDialog().findViewById(R.id.dialog_second_money_exit).performClick();
        Intent result = nextStarted(yes);
        assertEquals(RecordExitRequestActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isSuccess", false));
        assertEquals(LocalDate.now(), h.exitDate);
        assertEquals(new BigDecimal("7000").add(sum(h)).compareTo(user.balance), 0);
    }

    @Test
    public void aMaturedPlanRenewsWithItsRedPacketAndTheBonus() {
        State.Holding h = Seeds.holding(st, user, "3", 3000, 100);
        logIn("13800000003", "abc12345");
        ExitInvestTimeActivity a = start(ExitInvestTimeActivity.class, new Intent(app, ExitInvestTimeActivity.class)
                .putExtra("dq_id", h.id).putExtra("user_id", user.id).putExtra("exit", "exit"));
        a.findViewById(R.id.act_exit_invest_time_again).performClick();
        Intent renewal = nextStarted(a);
        assertEquals(h.id, renewal.getStringExtra("dq_id"));

        RegularRenewalActivity r = start(RegularRenewalActivity.class, renewal);
        waitUntil(() -> !text(r, R.id.dealNoThree).isEmpty());
        assertEquals("3月   DQ3M20170101 8.5 +0.5", text(r, R.id.dealNoOne) + " " + text(r, R.id.interestRateOne)
                + " " + text(r, R.id.addInterestOne));
        assertEquals("12月   DQ12M20170101", text(r, R.id.dealNoThree));
        // what the plan pays out and the 20 red packet, in whole thousands
        assertEquals("3000", text(r, R.id.purchaseamount));
        assertEquals("可用红包20元", text(r, R.id.usedmoney));

        // the amount must be whole thousands, and at least the product's minimum
        type(r, R.id.purchaseamount, "2500");
        r.findViewById(R.id.invest_btn).performClick();
        assertEquals("投资金额需为1000的整数倍金额", ShadowToast.getTextOfLatestToast());
        type(r, R.id.purchaseamount, "500");
        r.findViewById(R.id.invest_btn).performClick();
        assertEquals("1000", text(r, R.id.purchaseamount));
        idle(500);
        assertNull(h.exitDate);

        type(r, R.id.purchaseamount, "3000");
        r.findViewById(R.id.invest_btn).performClick();
        Intent result = nextStarted(r);
        assertEquals(RecordExitRequestActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("投资成功", result.getStringExtra("operatingResultsTitle"));
        State.Holding renewed = st.holdings.get(st.holdings.size() - 1);
        assertEquals(LocalDate.now(), h.exitDate);
        assertEquals("3 3000 0.5", renewed.productId + " " + renewed.money + " " + renewed.addrate);
        // the plan's payout less the 2980 the renewal took from it
        assertEquals(new BigDecimal("7000").add(sum(h)).subtract(new BigDecimal("2980")).compareTo(user.balance), 0);
    }

    @Test
    public void aPlanThatIsStillRunningIsNotReminded() {
        Seeds.holding(st, user, "3", 3000, 10);
        logIn("13800000003", "abc12345");
        waitUntil(() -> "0".equals(PrefsUtils.get(app, "numsExitInvest", "")));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
