package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** Forgot password: the SMS code to the registered phone, a new password, then log in with it. */
public class UpdatePasswordActivityTest extends ServerTestCase {

    @Test
    public void aNewPasswordSetThroughTheSmsCodeLogsIn() {
        registerUser("13700001111", "old123");
        fetchMid(); // as the home page does first
        HomeLoginActivity login = start(HomeLoginActivity.class,
                new Intent(app, HomeLoginActivity.class).putExtra("sxsmian", "sxsmian"));
        login.findViewById(R.id.forget_password).performClick();
        UpdatePasswordActivity verify = start(UpdatePasswordActivity.class, nextStarted(login));
        assertEquals(app.getString(R.string.retrieve_password), ((TextView) verify.findViewById(R.id.my_tab_textview)).getText().toString());

        // reg 2: only a registered phone gets a code
        type(verify, R.id.act_update_psd_dialog_nopassdword_phong_edittext, "13700009999");
        verify.findViewById(R.id.act_update_psd_dialog_noPassword_button).performClick();
        waitForToast("该手机号未注册");
        assertTrue(verify.findViewById(R.id.act_update_psd_dialog_noPassword_button).isEnabled());

        type(verify, R.id.act_update_psd_dialog_nopassdword_phong_edittext, "13700001111");
        verify.findViewById(R.id.act_update_psd_dialog_noPassword_button).performClick();
        waitUntil(() -> server.state().lastSms("13700001111") != null);
        type(verify, R.id.act_update_psd_dialog_code_nopassword_edittext, server.state().lastSms("13700001111"));
        verify.findViewById(R.id.act_update_psd_noPassword_button).performClick();

        UpdatePasswordNewpsdActivity password = start(UpdatePasswordNewpsdActivity.class, nextStarted(verify));
        type(password, R.id.act_update_psd_newps_set_password_edittext, "new456");
        type(password, R.id.act_update_psd_newps_set_new_password_edittext, "new457");
        password.findViewById(R.id.act_update_newps_password_button).performClick();
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(password, R.id.act_update_psd_newps_set_password_edittext, "new456");
        type(password, R.id.act_update_psd_newps_set_new_password_edittext, "new456");
        password.findViewById(R.id.act_update_newps_password_button).performClick();
        waitUntil(password::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(State.pe("new456"), server.state().userByPhone("13700001111").pwd);
        assertEquals("", PrefsUtils.get(app, "Mid", ""));

        midWaitPassed(); // the user logs in again later
        logIn("13700001111", "new456");
    }

    @Test
    public void aWrongSmsCodeKeepsThePasswordAndTheScreen() {
        registerUser("13700002222", "old123");
        UpdatePasswordNewpsdActivity password = start(UpdatePasswordNewpsdActivity.class,
                new Intent(app, UpdatePasswordNewpsdActivity.class).putExtra("phone", "13700002222")
                        .putExtra("verify", "000000").putExtra("sxsmian", "sxsmian").putExtra("nopassword", "1"));
        type(password, R.id.act_update_psd_newps_set_password_edittext, "new456");
        type(password, R.id.act_update_psd_newps_set_new_password_edittext, "new456");
        password.findViewById(R.id.act_update_newps_password_button).performClick();
        waitForToast("验证码错误或已过期");
        idle(100);
        assertFalse(password.isFinishing());
        assertEquals(State.pe("old123"), server.state().userByPhone("13700002222").pwd);
    }
}
