package com.jalrotix.SXS.actvity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;

import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;

import standin.State;

/** The account tab's figures: total assets, daily and cumulative income, the fund flow. */
public class TotalsAndIncomeTest extends ServerTestCase {

    private State st;
    private State.User user;

    @Before
    public void aUserWhoHasInvested() {
        registerUser("13800000001", "abc12345");
        logIn("13800000001", "abc12345");
        st = server.state();
        user = st.userByPhone("13800000001");
        st.flow(user, 1, "充值", new BigDecimal("10000"));
        // 3000 at 8.5% earning for 10 days (0.70 a day), 2000 at 7% earning for 4 (0.38 a day)
        Seeds.holding(st, user, "3", 3000, 11);
        Seeds.current(st, user, 2000, 5);
    }

    /** The texts of one row of the screen's list. */
    private String row(ListView list, int position, int... ids) {
        View v = list.getAdapter().getView(position, null, list);
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
        }
        return s.toString();
    }

    @Test
    public void totalAssetsShowsTheFourParts() {
        TotalAssetsActivity a = start(TotalAssetsActivity.class, new Intent(app, TotalAssetsActivity.class)
                .putExtra("totalAssets", "10,008.52"));
        waitUntil(() -> !text(a, R.id.act_total_assets_tvCurrent).isEmpty());
        assertEquals("10,008.52", text(a, R.id.act_yesterday_gains_tvMoney));
        assertEquals("2,001.52", text(a, R.id.act_total_assets_tvCurrent));
        assertEquals("3,007.00", text(a, R.id.act_total_assets_tvRegular));
        assertEquals("5,000.00", text(a, R.id.act_total_assets_tvAmountAvailable));
        assertEquals("0.00", text(a, R.id.act_total_assets_tvFreezeAmount));
    }

    @Test
    public void dailyIncomeListsEachDayAndPages() {
        Seeds.holding(st, user, "5", 1000, 31);
        YesterdayGainsActivity a = start(YesterdayGainsActivity.class, new Intent(app, YesterdayGainsActivity.class)
                .putExtra("yesterdayGains", "1.38"));
        ListView list = a.findViewById(R.id.layout_list_data);
        waitUntil(() -> list.getAdapter().getCount() == 20);
        int[] ids = {R.id.item_yesterday_gains_tvTime, R.id.item_yesterday_gains_tvMoney};
        // yesterday: 0.38 + 0.70 + 0.32 (1000 at 11.8%)
        assertEquals(java.time.LocalDate.now().minusDays(1) + " +1.4", row(list, 0, ids));
        assertEquals("1.38", text(a, R.id.act_yesterday_gains_tvMoney));

        a.onRefresh(false);
        waitUntil(() -> list.getAdapter().getCount() == 30);
        assertEquals(java.time.LocalDate.now().minusDays(30) + " +0.32", row(list, 29, ids));
    }

    @Test
    public void cumulativeIncomeShowsBothPlansAndRewards() {
        CumulativeAmountAvtivity a = start(CumulativeAmountAvtivity.class);
        ListView list = a.findViewById(R.id.act_cumulative_amout_lvData);
        int[] ids = {R.id.item_cumulative_amount_tvName, R.id.item_cumulative_amount_tvInvestment,
                R.id.item_cumulative_amount_tvAmount};
        waitUntil(() -> row(list, 1, ids).contains("2,000.00"));
        assertEquals("平台奖励 0.00 0.00", row(list, 0, ids));
        assertEquals("小沙化缘 2,000.00 1.52", row(list, 1, ids));
        assertEquals("师傅化缘 3,000.00 7.00", row(list, 2, ids));
    }

    @Test
    public void fundFlowListsNewestFirstAndFiltersByType() {
        FundFlowRecordActivity a = start(FundFlowRecordActivity.class);
        ListView list = a.findViewById(R.id.layout_list_data);
        int[] ids = {R.id.item_flow_record_tvActionType, R.id.item_flow_record_tvAmountMoney,
                R.id.item_flow_record_tvAccountBalance};
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("投资 -2,000.00 5,000.00", row(list, 0, ids));
        assertEquals("充值 +10,000.00 10,000.00", row(list, 2, ids));

        a.findViewById(R.id.my_tab_textview).performClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.my_fund_flow2).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("充值 +10,000.00 10,000.00", row(list, 0, ids));
        assertEquals("充值", text(a, R.id.my_tab_textview));
    }
}
