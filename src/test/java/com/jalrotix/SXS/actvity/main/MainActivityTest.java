package com.jalrotix.SXS.actvity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;

import org.junit.Test;

/** The main screen: the four tabs. */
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
        main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("selectPosition", 1));
        assertEquals(4, pager().getAdapter().getCount());
        assertEquals(1, pager().getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.act_main_tab_rb_2)).isChecked());

        tap(R.id.act_main_tab_rb_4);
        assertEquals(3, pager().getCurrentItem());
        tap(R.id.act_main_tab_rb_1);
        assertEquals(0, pager().getCurrentItem());

        MainActivity.selectTab(1);
        assertEquals(1, pager().getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.act_main_tab_rb_2)).isChecked());
    }
}
