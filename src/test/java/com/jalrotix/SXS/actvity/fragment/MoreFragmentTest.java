package com.jalrotix.SXS.actvity.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.home.AnnouncementActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;

/** The "more" tab: its four tabs list the server's columns; an article opens its page. */
public class MoreFragmentTest extends ServerTestCase {

    @Test
    public void eachTabListsItsColumnAndOpensAnArticle() {
        // an article without a picture: listed (sins "0"), its row hidden
        JsonObject plain = new JsonObject();
        plain.addProperty("id", "13");
        plain.addProperty("date", "2017-01-05");
        plain.addProperty("title", "春节假期安排");
        plain.addProperty("pic", "");
        server.state().catalogue.getAsJsonObject("news").getAsJsonArray("ZXXX").add(plain);
        MainActivity main = start(MainActivity.class);
        idle(350); // the tab the start checked is under the tabs' 300 ms guard
        main.findViewById(R.id.act_main_tab_rb_4).performClick();
        ViewPager tabs = main.findViewById(R.id.act_main_viewPager);
        View more = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(3).getView();
        ViewGroup titles = more.findViewById(R.id.pagerindicator);
        ViewPager pages = more.findViewById(R.id.pager);

        String[] names = {"平台公告", "安全保障", "媒体报道", "平台介绍"};
        String[] columns = {"ZXXX", "ZJAQ", "MTBD", "GSJS"};
        String[][] second = {{"12", "理财小课堂：如何选择期限"}, {"42", "信息安全"},
                {"31", "媒体关注：普惠金融服务小微企业"}, {"22", "管理团队"}};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) titles.getChildAt(i)).getText().toString());
            titles.getChildAt(i).performClick();
            assertEquals(i, pages.getCurrentItem());
            ListView list = ((FragmentPagerAdapter) pages.getAdapter()).getItem(i).getView()
                    .findViewById(R.id.layout_list_data);
            int held = server.state().catalogue.getAsJsonObject("news").getAsJsonArray(columns[i]).size();
            waitUntil(() -> list.getCount() == held && list.getChildCount() == held);
            assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.find_list_rel).getVisibility());
            if (i == 0) {
                assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.find_list_rel).getVisibility());
            }

            idle(1100);
            list.performItemClick(list.getChildAt(1), 1, 1);
            Intent article = nextStarted(main);
            assertEquals(AnnouncementActivity.class.getName(), article.getComponent().getClassName());
            assertEquals(ApiUrls.faxianContUrl + second[i][0], article.getStringExtra("notice"));
            assertEquals(second[i][1], article.getStringExtra("announcement"));
        }
    }
}
