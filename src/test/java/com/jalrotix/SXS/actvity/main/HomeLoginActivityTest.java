package com.jalrotix.SXS.actvity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.view.CaptchaManager;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Log in: phone and password, the image code after an error, then the account tab. */
public class HomeLoginActivityTest extends ServerTestCase {

    private void login(HomeLoginActivity login, String phone, String password) {
        ShadowToast.reset();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void theAccountTabAsksForTheLoginAndThenShowsTheAccount() {
        registerUser("13900001111", "pass#word1");
        server.state().flow(server.state().userByPhone("13900001111"), 1, "充值", new BigDecimal("2500"));
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.act_main_viewPager);
        idle(350); // the tab the start checked is under the tabs' 300 ms guard
        main.findViewById(R.id.act_main_tab_rb_3).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HomeLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("sxsmian", toLogin.getStringExtra("sxsmian"));
        assertEquals(0, pager.getCurrentItem());

        HomeLoginActivity login = start(HomeLoginActivity.class, toLogin);
        login(login, "13900001111", "pass#word1");
        waitUntil(login::isFinishing);
        assertEquals(999, shadowOf(login).getResultCode());
        String id = server.state().userByPhone("13900001111").id;
        assertEquals(id, PrefsUtils.get(app, "id", ""));
        assertEquals("13900001111", PrefsUtils.get(app, "moblie", ""));
        assertEquals(PrefsUtils.get(app, "Mid", ""), server.state().users.get(id).mid);

        shadowOf(main).receiveResult(toLogin, 999, shadowOf(login).getResultIntent());
        assertEquals(2, pager.getCurrentItem());
        TextView available = main.findViewById(R.id.sxs_my_fragment_tvAmountAvailable);
        waitUntil(() -> available.getText().length() > 0);
        assertEquals("2,500.00", available.getText().toString());
    }

    @Test
    public void wrongInputIsRefusedAndAfterAnErrorTheImageCodeIsAsked() {
        registerUser("13900002222", "abc123");
        HomeLoginActivity login = start(HomeLoginActivity.class,
                new Intent(app, HomeLoginActivity.class).putExtra("sxsmian", "sxsmian"));
        View codeRow = login.findViewById(R.id.rl_code);

        login(login, "", "");
        assertEquals(login.getString(R.string.validate_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, codeRow.getVisibility());

        login(login, "13900009999", "abc123");
        waitForToast("该手机号未注册");
        assertEquals(View.VISIBLE, codeRow.getVisibility());

        login(login, "13900002222", "abc123");
        assertEquals(login.getString(R.string.input_validate_code), ShadowToast.getTextOfLatestToast());
        String shown = CaptchaManager.getInstance().getCode();
        type(login, R.id.verification_code, "wxyz".equalsIgnoreCase(shown) ? "abcd" : "wxyz");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.input_sure_validate_code), ShadowToast.getTextOfLatestToast());
        idle(300);
        assertFalse(login.isFinishing());
        assertEquals("", PrefsUtils.get(app, "id", ""));

        type(login, R.id.verification_code, CaptchaManager.getInstance().getCode().toLowerCase());
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
        assertEquals(server.state().userByPhone("13900002222").id, PrefsUtils.get(app, "id", ""));
    }
}
