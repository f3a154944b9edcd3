package com.jalrotix.SXS.actvity.common;

import static java.time.temporal.ChronoUnit.DAYS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.home.AnnouncementActivity;
import com.jalrotix.SXS.actvity.investment.InvestdetailsActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;

import standin.State;

/** The regular-plan records: the list, a record's detail, its loans and agreement, the exited list. */
public class RegularPlanRecordsTest extends ServerTestCase {

    private State st;
    private State.User user;

    @Before
    public void aFundedUser() {
        registerUser("13800000002", "abc12345");
        logIn("13800000002", "abc12345");
        st = server.state();
        user = st.userByPhone("13800000002");
        st.flow(user, 1, "充值", new BigDecimal("10000"));
    }

    private void tap(ListView list, int position) {
        Seeds.tap(list, position);
        idle(400);
    }

    @Test
    public void recordsOpenTheirDetailLoansAndAgreement() {
        State.Holding three = Seeds.holding(st, user, "3", 3000, 11);
        Seeds.holding(st, user, "5", 1000, 31);
        RegularPlanRecordActivity1 a = start(RegularPlanRecordActivity1.class);
        ListView list = a.findViewById(R.id.re_ll_ll_list);
        // header, two records, the filler under them
        waitUntil(() -> list.getAdapter().getCount() == 5 && text(a, R.id.sl_ll_ll_tv_t).equals("4,000.00"));
        // 7.00 on 3000 at 8.5% for 10 days, 9.60 on 1000 at 11.8% for 30
        assertEquals("16.60", text(a, R.id.sl_ll_ll_tv_y));
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("DQ3M20170101 收益中 8.5% 3,000.00 7 " + three.over.toString().replace('-', '.'),
                text(row, R.id.investdealno) + " " + text(row, R.id.invesstate) + " " + text(row, R.id.investrate)
                        + " " + text(row, R.id.investmoney)
                        + " " + text(row, R.id.makemoney) + " " + text(row, R.id.ll_ll_tv_due_time));

        tap(list, 3); // the filler under the records opens nothing
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(1000);
        tap(list, 2);
        Intent detail = nextStarted(a);
        assertEquals(InvestdetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(three.id, detail.getStringExtra("dq_id"));
        InvestdetailsActivity d = start(InvestdetailsActivity.class, detail);
        waitUntil(() -> !text(d, R.id.dq_number).isEmpty());
        assertEquals("3,000.00 7 8.5% 11天 3个月 " + three.bearing, text(d, R.id.investdetailmoney) + " "
                + text(d, R.id.investdetailmakemoney) + " " + text(d, R.id.rate) + " " + text(d, R.id.hold_date)
                + " " + text(d, R.id.deal_term) + " " + text(d, R.id.bearing_date));

        d.findViewById(R.id.lookargree).performClick();
        Intent agreement = nextStarted(d);
        assertEquals(WebViewTransportActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("notice").contains("&dq_id=" + three.id + "&user_id=" + user.id));

        idle(1000); // the app drops a second start within a second
        d.findViewById(R.id.invesdeailbut).performClick();
        InvestmentProject loans = start(InvestmentProject.class, nextStarted(d));
        ListView loanList = loans.findViewById(R.id.layout_list_data);
        waitUntil(() -> loanList.getAdapter() != null && loanList.getAdapter().getCount() == 2);
        assertEquals("资金分布在2笔贷款项目中", text(loans, R.id.numer));
        View loan = loanList.getAdapter().getView(1, null, loanList);
        assertEquals("JK20170202 1,500.00", text(loan, R.id.loan_deal_no) + " " + text(loan, R.id.invest_money));
        loan.findViewById(R.id.productdetail).performClick();
        Intent info = nextStarted(loans);
        assertEquals(AnnouncementActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(ApiUrls.indexApiUrl + "/loan_info/no/JK20170202", info.getStringExtra("notice"));
    }

    @Test
    public void noRecordsSendTheUserToTheProducts() {
        RegularPlanRecordActivity1 a = start(RegularPlanRecordActivity1.class);
        ListView list = a.findViewById(R.id.re_ll_ll_list);
        waitUntil(() -> list.getAdapter().getCount() == 3
                && "abcdef".equals(String.valueOf(((java.util.Map<?, ?>) list.getAdapter().getItem(1)).get("id"))));
        waitUntil(() -> "0.00".equals(text(a, R.id.sl_ll_ll_tv_y)));
        assertEquals("暂无投资记录,点击立即投资", text(list.getAdapter().getView(1, null, list), R.id.ll_re_tv));
        tap(list, 1);
        Intent products = nextStarted(a);
        assertEquals(StartpageActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("12", products.getStringExtra("sxsmian"));

        ExitListActivity exited = start(ExitListActivity.class);
        waitUntil(() -> exited.findViewById(R.id.act_exit_money_list_item_no).getVisibility() == View.VISIBLE);
    }

    @Test
    public void exitedPlansListAndOpenTheirExitDetail() {
        State.Holding first = Seeds.holding(st, user, "2", 1000, 40);
        first.exitDate = first.over.plusDays(3);
        State.Holding second = Seeds.holding(st, user, "3", 2000, 100);
        second.exitDate = second.over;
        Seeds.holding(st, user, "4", 1000, 3);

        RegularPlanRecordActivity1 records = start(RegularPlanRecordActivity1.class);
        records.findViewById(R.id.lookextit).performClick();
        ExitListActivity a = start(ExitListActivity.class, nextStarted(records));
        ListView list = a.findViewById(R.id.layout_list_exit);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("7月 XS20170101 12% " + first.exitDate.toString().replace('-', '.') + " 已退出 1,000.00",
                text(row, R.id.act_exit_money_list_item_months) + " " + text(row, R.id.act_exit_money_list_item_nums)
                        + " " + text(row, R.id.act_exit_money_list_item_everyyear)
                        + " " + text(row, R.id.act_exit_money_list_item_date) + " " + text(row, R.id.act_exit_money_list_item_tounum));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent exit = nextStarted(a);
        assertEquals(second.id, exit.getStringExtra("dq_id"));
        ExitInvestActivity e = start(ExitInvestActivity.class, exit);
        waitUntil(() -> !text(e, R.id.act_exit_invest_number).isEmpty());
        // 2000 at 8.5% for three months: 0.47 a day
        long days = DAYS.between(second.bearing, second.over);
        assertEquals("2,000.00 " + new BigDecimal("0.47").multiply(BigDecimal.valueOf(days)) + " "
                        + DAYS.between(second.inDate, second.over) + "天 " + second.over,
                text(e, R.id.act_exit_invest_money) + " " + text(e, R.id.act_exit_invest_gains) + " "
                        + text(e, R.id.act_exit_invest_date) + " " + text(e, R.id.exit_over_textview));
    }
}
