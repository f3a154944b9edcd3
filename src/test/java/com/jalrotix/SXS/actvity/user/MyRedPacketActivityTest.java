package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;

import org.junit.Test;

import java.time.LocalDate;

import standin.State;

/** My red packets (assets tab, first grid item): the unused and the used tab against the server. */
public class MyRedPacketActivityTest extends ServerTestCase {

    private View page(MyRedPacketActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.act_my_red_packet_vp);
        return pager.getChildAt(i);
    }

    private State.RedPacket copy(State.RedPacket r, String id) {
        State.RedPacket c = new State.RedPacket();
        c.id = id;
        c.userId = r.userId;
        c.name = r.name;
        c.source = r.source;
        c.sign = r.sign;
        c.money = r.money;
        c.min = r.min;
        c.obtained = r.obtained;
        c.expires = r.expires;
        server.state().redPackets.add(c);
        return c;
    }

    @Test
    public void unusedTabListsTheUsableOnesAndUsedTabTheUsedAndExpired() {
        registerUser("13800000001", "abc123");
        State.RedPacket welcome = server.state().redPackets.get(0);
        copy(welcome, "900").usedDate = LocalDate.now().minusDays(2);
        copy(welcome, "901").expires = LocalDate.now().minusDays(1);
        logIn("13800000001", "abc123");

        MyRedPacketActivity activity = start(MyRedPacketActivity.class);
        ListView unused = page(activity, 0).findViewById(R.id.frg_red_packet_lvData);
        ListView used = page(activity, 1).findViewById(R.id.frg_red_packet_lvData);
        waitUntil(() -> unused.getChildCount() == 2 && used.getChildCount() == 2);

        assertEquals("70.00", text(page(activity, 0), R.id.frg_red_packet_tvUnused));
        assertEquals("20.00", text(page(activity, 0), R.id.frg_red_packet_tvUsed));
        View first = unused.getChildAt(0);
        assertEquals("￥ 50.00", text(first, R.id.item_list_red_packets_tvRedMoney));
        assertEquals("首投红包", text(first, R.id.item_list_red_packets_tvUseExplanation));
        assertEquals("有效期至：" + LocalDate.now().plusDays(30), text(first, R.id.item_list_red_packets_redUseTime));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.item_list_red_packets_btnIsUse).getVisibility());

        activity.findViewById(R.id.act_my_red_packet_btnUsed).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.act_my_red_packet_vp)).getCurrentItem());
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.frg_red_packet_tvUnused).getVisibility());
        View expired = used.getChildAt(0), spent = used.getChildAt(1);
        assertEquals("已过期", text(expired, R.id.item_list_red_packets_btnIsUse));
        assertEquals("有效期至：" + LocalDate.now().minusDays(1), text(expired, R.id.item_list_red_packets_redUseTime));
        assertEquals(View.GONE, expired.findViewById(R.id.item_list_red_packets_red_sysm).getVisibility());
        assertEquals("已使用", text(spent, R.id.item_list_red_packets_btnIsUse));
        assertEquals("已使用：" + LocalDate.now().minusDays(2), text(spent, R.id.item_list_red_packets_redUseTime));
        assertEquals("投资定期计划满1000元可用", text(spent, R.id.item_list_red_packets_red_sysm));
        assertEquals(View.VISIBLE, spent.findViewById(R.id.item_list_red_packets_red_sysm).getVisibility());
    }

    @Test
    public void noPacketsShowsTheEmptyStateOnBothTabs() {
        registerUser("13800000001", "abc123");
        server.state().redPackets.clear();
        logIn("13800000001", "abc123");

        MyRedPacketActivity activity = start(MyRedPacketActivity.class);
        waitUntil(() -> "0.00".equals(text(page(activity, 0), R.id.frg_red_packet_tvUnused))
                && "0.00".equals(text(page(activity, 1), R.id.frg_red_packet_tvUsed)));
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, page(activity, i).findViewById(R.id.frg_red_packet_llNotRedPacket).getVisibility());
            assertEquals(View.GONE, page(activity, i).findViewById(R.id.frg_red_packet_llRedPacket).getVisibility());
        }
    }
}
