package com.jalrotix.SXS.actvity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.service.SxsLService;
import com.jalrotix.SXS.service.SxsRService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The main screen: the four tabs, the account tab's login gate, and leaving with back twice. */
public class MainActivityTest extends ServerTestCase {

    private MainActivity main;

    private ViewPager pager() {
        return main.findViewById(R.id.act_main_viewPager);
    }

    private void tap(int tab) {
        idle(350);
        main.findViewById(tab).performClick();
    }

    @Test
    public void tabsMoveThePagerAndSelectPositionChoosesTheFirst() {
        idle(350); // the tabs' 300 ms guard is static: let a previous test's last change age
        main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("selectPosition", 1));
        assertEquals(4, pager().getAdapter().getCount());
        assertEquals(1, pager().getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.act_main_tab_rb_2)).isChecked());

        tap(R.id.act_main_tab_rb_4);
        assertEquals(3, pager().getCurrentItem());
        tap(R.id.act_main_tab_rb_1);
        assertEquals(0, pager().getCurrentItem());

        idle(350);
        MainActivity.selectTab(1);
        assertEquals(1, pager().getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.act_main_tab_rb_2)).isChecked());
    }

    @Test
    public void accountTabWithoutALoginAsksForOneAndOpensAfterIt() {
        registerUser("13800000001", "abc123");
        server.state().flow(server.state().userByPhone("13800000001"), 1, "充值", new java.math.BigDecimal("2500"));
        main = start(MainActivity.class);
        tap(R.id.act_main_tab_rb_3);
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HomeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("sxsmian", login.getStringExtra("sxsmian"));
        assertEquals(0, pager().getCurrentItem());

        logIn("13800000001", "abc123");
        shadowOf(main).receiveResult(login, 999, null);
        assertEquals(2, pager().getCurrentItem());
        TextView available = main.findViewById(R.id.sxs_my_fragment_tvAmountAvailable);
        waitUntil(() -> available.getText().length() > 0);
        assertEquals("2,500.00", available.getText().toString());
    }

    @Test
    public void backTwiceLeavesAndWakesTheKeepAlive() {
        main = start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertEquals(SxsLService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(SxsRService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent wake = sent.get(sent.size() - 1);
        assertEquals("com.jalrotix.SXS", wake.getAction());
        assertEquals("com.jalrotix.SXS.broadcast.SxsBroadcastReceiver", wake.getComponent().getClassName());
    }
}
