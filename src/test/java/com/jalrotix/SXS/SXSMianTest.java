package com.jalrotix.SXS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrotix.SXS.actvity.common.Seeds;
import com.jalrotix.SXS.my.My_Current_activity;
import com.jalrotix.SXS.my.My_Mailbox_Activity;
import com.jalrotix.SXS.view.TitleIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import standin.State;

/** The older main screen and its four tabs, filled from the server. */
public class SXSMianTest extends OldVersionTestCase {

    /** The view of the fragment that sits in the frame with this id. */
    private static View inFrame(View root, int frame) {
        ViewGroup group = root.findViewById(frame);
        return group.getChildCount() == 0 ? null : group.getChildAt(0);
    }

    /** The list with this id once it shows rows. */
    private ListView filledList(View root, int id) {
        waitUntil(() -> root.findViewById(id) != null && ((ListView) root.findViewById(id)).getCount() > 0);
        return root.findViewById(id);
    }

    private int count(String list) {
        return server.state().catalogue.getAsJsonArray(list).size();
    }

    @Test
    public void showsHomeProductsAndFindTabsAndSendsTheMyTabToLogin() {
        SXSMian main = startMainScreen();
        View tab = main.findViewById(R.id.common_tab_frame);
        waitUntil(() -> inFrame(tab, R.id.homelist) != null && inFrame(tab, R.id.fragment_cycle_viewpager_content) != null);
        ListView products = inFrame(tab, R.id.homelist).findViewById(R.id.homelist);
        ViewPager banners = (ViewPager) inFrame(tab, R.id.fragment_cycle_viewpager_content);
        waitUntil(() -> banners.getAdapter().getCount() > 0 && products.getCount() > 0);
        assertEquals(count("banners"), banners.getAdapter().getCount());
        String newest = "", newestDate = "";
        for (JsonElement e : server.state().catalogue.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("date").getAsString().compareTo(newestDate) > 0) {
                newestDate = n.get("date").getAsString();
                newest = n.get("title").getAsString();
            }
        }
        assertEquals(newest, text(tab, R.id.gonggao));
        int hot = 0;
        for (JsonElement e : server.state().catalogue.getAsJsonArray("products")) {
            hot += "1".equals(e.getAsJsonObject().get("is_hot").getAsString()) ? 1 : 0;
        }
        assertEquals(hot, products.getCount());

        main.findViewById(R.id.tab_rb_2).performClick();
        ListView regular = filledList(tab, R.id.procudelist);
        waitUntil(() -> !text(tab, R.id.load_money).isEmpty());
        JsonObject hq = server.state().product("1");
        assertEquals(hq.get("benchmark").getAsString() + "%", text(tab, R.id.benchmark));
        assertEquals(hq.get("load_money").getAsString() + "元", text(tab, R.id.load_money));
        assertEquals(count("products") - 2, regular.getCount());

        main.findViewById(R.id.tab_rb_4).performClick();
        ListView news = filledList(tab, R.id.find_activites_fragment_listview);
        TitleIndicator titles = tab.findViewById(R.id.pagerindicator);
        assertEquals(main.getString(R.string.find_fragment_two), ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals(server.state().catalogue.getAsJsonObject("news").getAsJsonArray("ZXXX").size(), news.getCount());

        openLogin(main);
    }

    @Test
    public void myTabShowsTheAccountOnceLoggedIn() {
        registerUser("13800000001", "abc123");
        server.state().flow(server.state().userByPhone("13800000001"), 1, "充值", new BigDecimal("500"));
        ActivityController<SXSMian> controller = loggedInMainScreen();
        View tab = controller.get().findViewById(R.id.common_tab_frame);
        waitUntil(() -> "500".equals(text(tab, R.id.my_amount_available_text)));
        assertEquals("500", text(tab, R.id.my_home_tab_assets));
        assertEquals("0", text(tab, R.id.my_amount_freezing_textview));

        // the mailbox lists the user's messages; a message opens its own page
        tab.findViewById(R.id.my_mailbox_button).performClick();
        My_Mailbox_Activity mailbox = start(My_Mailbox_Activity.class, nextStarted(controller.get()));
        ListView messages = filledList(mailbox.getWindow().getDecorView(), R.id.my_mailbox_listview);
        View row = messages.getAdapter().getView(0, null, messages);
        State.Message message = server.state().messages.get(0);
        assertEquals(message.content, text(row, R.id.mailbox_adapter_item_textview_content));
        assertTrue(text(row, R.id.mailbox_adapter_item_textview_time).startsWith(message.time.toLocalDate().toString()));
        row.findViewById(R.id.mailbox_adapter_litem_button).performClick();
        assertTrue(nextStarted(mailbox).getStringExtra("content").endsWith("/id/" + message.id));
    }

    @Test
    public void currentPlanRecordsShowTheDaysAJoinStaysLocked() {
        registerUser("13800000001", "abc123");
        server.state().product("1").addProperty("lock_time", "7");
        Seeds.current(server.state(), server.state().userByPhone("13800000001"), 200, 0);
        ActivityController<SXSMian> controller = loggedInMainScreen();
        ListView entries = filledList(controller.get().findViewById(R.id.common_tab_frame), R.id.my_home_botton_listview);
        View current = entries.getAdapter().getView(1, null, entries);
        assertEquals("活期计划投资记录", text(current, R.id.my_home_button_adapter_item_textview));
        current.findViewById(R.id.my_home_button_layout).performClick();
        My_Current_activity records = start(My_Current_activity.class, nextStarted(controller.get()));
        ListView rows = filledList(records.getWindow().getDecorView(), R.id.my_current_listview);
        assertEquals("7天", text(rows.getAdapter().getView(0, null, rows), R.id.suodingqi));
    }

    @Test
    public void leavingWithinAPullsWaitIsNoCrash() {
        // The home tab reloads two seconds after a pull, the products and find tabs five. Each
        // row: the tab, the list it waits for (the home tab's products are still on their way
        // when the screen closes), the pulled frame.
        for (int[] tabListPull : new int[][] {{R.id.tab_rb_1, 0, R.id.refresh_view},
                {R.id.tab_rb_2, R.id.procudelist, R.id.refresh_view},
                {R.id.tab_rb_4, R.id.find_activites_fragment_listview, R.id.listrefresh}}) {
            ActivityController<SXSMian> controller = Robolectric.buildActivity(SXSMian.class).setup();
            controller.get().findViewById(tabListPull[0]).performClick();
            View tab = controller.get().findViewById(R.id.common_tab_frame);
            if (tabListPull[1] != 0) {
                filledList(tab, tabListPull[1]);
            }
            View pull = tab.findViewById(tabListPull[2]);
            long t = SystemClock.uptimeMillis();
            for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 50, step[1], 0));
            }
            assertEquals("正在刷新...", ((TextView) ((ViewGroup) pull).getChildAt(0)).getText().toString());
            controller.pause().stop().destroy();
            idle(5100);
        }
    }

    /** The main screen, logged in through the older login screen and shown again. */
    private ActivityController<SXSMian> loggedInMainScreen() {
        ActivityController<SXSMian> controller = Robolectric.buildActivity(SXSMian.class).setup();
        logInOld(controller.get(), "13800000001", "abc123");
        controller.pause().stop().restart().start().resume();
        return controller;
    }
}
