package com.jalrotix.SXS.actvity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.home.MyEMailActivity;
import com.jalrotix.SXS.actvity.investment.New_ProductdetailsActivity;
import com.jalrotix.SXS.actvity.main.GuidepageActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.SXS.view.NoticeView;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.ApiUrls;
import com.lorsadex.httplib.entity.bean.BannerData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home tab against the stand-in server: banner, notice ticker, centre icons, products. */
public class HomeFragmentTest extends ServerTestCase {

    private MainActivity main;
    private View home;

    private void openHome() {
        main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.act_main_viewPager);
        home = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        waitUntil(() -> products().getCount() > 0 && banner().getChildCount() > 0
                && ticker().getChildCount() > 0 && !"".equals(text(home, R.id.frg_home_ll_ll_tv_bankbew)));
    }

    private ListView products() {
        return home.findViewById(R.id.frg_home_ll_list_myList_data);
    }

    private ViewPager banner() {
        return home.findViewById(R.id.frg_home_rl_vp_banner);
    }

    private NoticeView ticker() {
        return home.findViewById(R.id.frg_home_ll_tv_announcement1);
    }

    private String mid() {
        return "" + PrefsUtils.get(app, "Mid", "");
    }

    private void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void showsWhatTheServerHoldsAndOpensIt() {
        openHome();
        // banner: one page per banner the server holds; a tap opens its page (W02)
        assertEquals(server.state().catalogue.getAsJsonArray("banners").size(), banner().getAdapter().getCount());
        View second = null;
        for (int i = 0; i < banner().getChildCount(); i++) {
            if ("2".equals(((BannerData) banner().getChildAt(i).getTag()).getPid())) {
                second = banner().getChildAt(i);
            }
        }
        second.performClick();
        Intent page = nextStarted(main);
        assertStarted(WebViewTransportActivity.class, page);
        assertEquals(ApiUrls.notice02Url + mid() + "/pid/2/vars/register=0&mobile=&channel=1", page.getStringExtra("notice"));

        // ticker: the newest notices first; a tap opens that notice (W01), the bar the notice list
        assertEquals(5, ticker().getChildCount());
        assertEquals("定期续投功能上线", ((TextView) ticker().getChildAt(0)).getText());
        assertEquals("新手福利活动", ((TextView) ticker().getChildAt(1)).getText());
        idle(1000);
        ticker().getChildAt(1).performClick();
        page = nextStarted(main);
        assertStarted(WebViewTransportActivity.class, page);
        assertEquals(ApiUrls.notice01Url + mid() + "/id/2", page.getStringExtra("notice"));
        assertEquals("新手福利活动", page.getStringExtra("announcement"));
        idle(1000);
        home.findViewById(R.id.frg_home_ll_ll_announcement).performClick();
        page = nextStarted(main);
        assertStarted(MyEMailActivity.class, page);
        assertEquals(0, page.getIntExtra("id", -1));

        // the two centre icons: each sub_title's two lines
        assertEquals("本息保障 安心投资", text(home, R.id.frg_home_ll_ll_tv_guaranteebwe));
        assertEquals("资金隔离 安全透明", text(home, R.id.frg_home_ll_ll_tv_bankbew));

        // featured products: the hot ones in their order; a regular one opens its details
        assertEquals(4, products().getCount());
        View row = products().getChildAt(1);
        assertEquals("新手专享", ((TextView) row.findViewById(R.id.item_list_product_tv_productName)).getText());
        assertEquals("10%", ((TextView) row.findViewById(R.id.item_list_product_tv_benchmark)).getText());
        idle(1000);
        products().performItemClick(row, 1, 1);
        page = nextStarted(main);
        assertStarted(New_ProductdetailsActivity.class, page);
        assertEquals("2", page.getStringExtra("id"));
        assertEquals("DQ", page.getStringExtra("sign"));
        assertEquals("7天", page.getStringExtra("dqnum"));
        idle(1000);
        products().performItemClick(products().getChildAt(2), 2, 2);
        assertEquals("3个月", nextStarted(main).getStringExtra("dqnum"));
    }

    @Test
    public void pullToRefreshShowsWhatChanged() {
        openHome();
        JsonObject notice = new JsonObject();
        notice.addProperty("id", "6");
        notice.addProperty("date", "2017-04-01");
        notice.addProperty("title", "清明节放假安排");
        server.state().catalogue.getAsJsonArray("notices").add(notice);
        server.state().product("3").addProperty("is_hot", "0");

        View pull = home.findViewById(R.id.pullRefreshView1);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));

        waitUntil(() -> products().getCount() == 3
                && "清明节放假安排".equals(((TextView) ticker().getChildAt(0)).getText().toString()));
        // the five newest, the earlier ones dropped rather than doubled
        assertEquals(5, ticker().getChildCount());
        assertEquals("定期续投功能上线", ((TextView) ticker().getChildAt(1)).getText());
    }

    /** The answers kept from the last load stand in when the server can't be reached. */
    @Test
    public void withTheServerDownTheKeptAnswersAreShown() {
        openHome();
        server.stop();
        main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.act_main_viewPager);
        home = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        waitUntil(() -> products().getCount() == 4 && !"".equals(text(home, R.id.frg_home_ll_ll_tv_bankbew)));
        assertEquals(server.state().catalogue.getAsJsonArray("banners").size(), banner().getAdapter().getCount());
    }

    @Test
    public void tickerShowsTheServersWordWhenThereAreNoNotices() {
        while (server.state().catalogue.getAsJsonArray("notices").size() > 0) {
            server.state().catalogue.getAsJsonArray("notices").remove(0);
        }
        main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.act_main_viewPager);
        home = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        waitUntil(() -> ticker().getChildCount() > 0);
        assertEquals("暂无公告", ((TextView) ticker().getChildAt(0)).getText());
        idle(1000);
        ticker().getChildAt(0).performClick();
        idle(100);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void serverMenuStoresItsSetting() {
        openHome();
        View guarantee = home.findViewById(R.id.frg_home_ll_ll_img_guarantee);
        View bank = home.findViewById(R.id.frg_home_ll_ll_img_bank);
        View[] sequence = {guarantee, guarantee, guarantee, guarantee, bank, bank, bank};
        for (View v : sequence) {
            v.performClick();
        }
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.dia_input_pay_pasd_PwdEditText)).setText("123456");
        assertFalse(password.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == password);

        // a release build is not debuggable: the right code opens nothing there
        for (View v : sequence) {
            v.performClick();
        }
        password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.dia_input_pay_pasd_PwdEditText)).setText("888888");
        assertTrue(ShadowDialog.getLatestDialog() == password);

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        for (View v : sequence) {
            v.performClick();
        }
        password = ShadowDialog.getLatestDialog();
        assertTrue(password.isShowing());
        ((EditText) password.findViewById(R.id.dia_input_pay_pasd_PwdEditText)).setText("888888");
        Dialog urls = ShadowDialog.getLatestDialog();
        assertNotSame(password, urls);
        assertFalse(password.isShowing());
        assertEquals(ApiUrls.indexApiUrl, ((TextView) urls.findViewById(R.id.url)).getText().toString());
        urls.findViewById(R.id.url4).performClick();
        String chosen = ((TextView) urls.findViewById(R.id.url4)).getText().toString();
        assertEquals(chosen, ((EditText) urls.findViewById(R.id.layout_edit_url)).getText().toString());
        urls.findViewById(R.id.layout_btn_ok).performClick();

        assertEquals("https://" + chosen, PrefsUtils.get(app, "httpUrlKey", ""));
        idle(1100);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(GuidepageActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
