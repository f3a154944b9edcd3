package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;

/** Changing the bound phone: login password, a code to the old phone, a code to the new one. */
public class ChangePhoneTest extends ServerTestCase {

    @Test
    public void theNewPhoneLogsIn() {
        registerUser("13800000041", "abc123");
        logIn("13800000041", "abc123");
        MySettingPhonePsdActivity psd = start(MySettingPhonePsdActivity.class);
        type(psd, R.id.my_setting_phonenumber_loging_psd, "abc123");
        psd.findViewById(R.id.my_setting_phonenumpsd_button).performClick();

        MySettingPhoneOldActivity old = follow(psd, MySettingPhoneOldActivity.class);
        old.findViewById(R.id.sxs_dialog_code_oldbutton).performClick();
        waitUntil(() -> server.state().lastSms("13800000041") != null);
        type(old, R.id.my_setting_phonenum_old_code, server.state().lastSms("13800000041"));
        old.findViewById(R.id.my_setting_phonenum_next_button).performClick();

        MySettingPhoneNewActivity newPhone = follow(old, MySettingPhoneNewActivity.class);
        type(newPhone, R.id.my_setting_new_phonenum_new_code, "13900000041");
        newPhone.findViewById(R.id.sxs_dialog_code_new_button2).performClick();
        waitUntil(() -> server.state().lastSms("13900000041") != null);
        type(newPhone, R.id.my_setting_phonenum_new_code2, server.state().lastSms("13900000041"));
        newPhone.findViewById(R.id.my_setting_phonenum_new_code_button2).performClick();

        Intent next = nextStarted(newPhone);
        assertEquals(StartpageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PrefsUtils.get(app, "id", ""));
        midWaitPassed(); // the user logs in again later
        logIn("13900000041", "abc123");
        assertEquals("13900000041", PrefsUtils.get(app, "moblie", ""));
    }

    @Test
    public void aWrongLoginPassword() {
        registerUser("13800000042", "abc123");
        logIn("13800000042", "abc123");
        MySettingPhonePsdActivity psd = start(MySettingPhonePsdActivity.class);
        type(psd, R.id.my_setting_phonenumber_loging_psd, "abc124");
        psd.findViewById(R.id.my_setting_phonenumpsd_button).performClick();
        waitForToast("登录密码错误");
    }
}
