package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;

import standin.State;

/** Changing the login password from the settings. */
public class MySettingChangePasswordActivityTest extends ServerTestCase {

    private MySettingChangePasswordActivity fillIn(String old, String password, String again) {
        MySettingChangePasswordActivity page = start(MySettingChangePasswordActivity.class);
        type(page, R.id.my_setting_passwrod_old, old);
        type(page, R.id.my_setting_passwrod_new, password);
        type(page, R.id.my_setting_passwrod_ascertain, again);
        page.findViewById(R.id.my_setting_password).performClick();
        return page;
    }

    @Test
    public void theNewPasswordLogsIn() {
        registerUser("13800000031", "abc123");
        logIn("13800000031", "abc123");
        MySettingChangePasswordActivity page = fillIn("abc123", "xyz789", "xyz789");
        Intent next = nextStarted(page);
        assertEquals(StartpageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13", next.getStringExtra("sxsmian"));
        assertEquals("", PrefsUtils.get(app, "id", ""));
        assertEquals(State.pe("xyz789"), server.state().userByPhone("13800000031").pwd);
        midWaitPassed(); // the user logs in again later
        logIn("13800000031", "xyz789");
    }

    @Test
    public void aWrongOldPasswordOrEntriesThatDiffer() {
        registerUser("13800000032", "abc123");
        logIn("13800000032", "abc123");
        fillIn("abc124", "xyz789", "xyz789");
        waitForToast("原密码错误");
        fillIn("abc123", "xyz789", "xyz788");
        waitForToast("新密码和确定密码不同，请重新输入");
        assertEquals(State.pe("abc123"), server.state().userByPhone("13800000032").pwd);
    }
}
