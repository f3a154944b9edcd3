package com.jalrotix.SXS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrotix.util.PrefsUtils;

import org.junit.Test;

public class SXSMianTest extends OldVersionTestCase {

    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v.getVisibility() == View.VISIBLE) System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
        }
    }

    @Test
    public void login() {
        registerUser("13800000001", "abc123");
        server.state().flow(server.state().userByPhone("13800000001"), 1, "充值", new java.math.BigDecimal("500"));
        org.robolectric.android.controller.ActivityController<SXSMian> c = org.robolectric.Robolectric.buildActivity(SXSMian.class).setup();
        SXSMian main = c.get();
        idle(1000);
        ((RadioGroup) main.findViewById(R.id.tab_group)).check(R.id.tab_rb_3);
        android.content.Intent next = nextStarted(main);
        System.out.println(next);
        com.lorsadex.SXS.Base.Home_Loging_Activity login = start(com.lorsadex.SXS.Base.Home_Loging_Activity.class, next);
        dump(login.getWindow().getDecorView(), "");
        type(login, R.id.sxs_dialog_loging_phong_edittext, "13800000001");
        type(login, R.id.sxs_dialog_password_edittext, "abc123");
        login.findViewById(R.id.sxs_dialog_button).performClick();
        waitUntil(login::isFinishing);
        System.out.println("id_key " + PrefsUtils.get(app, "id_key", ""));
        c.pause().stop().restart().start().resume();
        idle(2000);
        dump(main.findViewById(R.id.common_tab_frame), "");
    }

    @Test
    public void fourTabs() {
        SXSMian main = start(SXSMian.class);
        idle(2000);
        FragmentTabHost tabs = main.findViewById(R.id.tabhost);
        dump(main.findViewById(R.id.common_tab_frame), "");
        for (int id : new int[]{R.id.tab_rb_2, R.id.tab_rb_4, R.id.tab_rb_3}) {
            ((RadioGroup) main.findViewById(R.id.tab_group)).check(id);
            idle(2000);
            System.out.println("==== tab " + tabs.getCurrentTab());
            dump(main.findViewById(R.id.common_tab_frame), "");
        }
    }
}
