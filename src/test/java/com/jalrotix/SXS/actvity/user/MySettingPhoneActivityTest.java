package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;

import standin.State;

/** The older one-screen phone change: login password, a code to the bound phone, the new phone. */
public class MySettingPhoneActivityTest extends ServerTestCase {

    private static boolean shows(MySettingPhoneActivity a, int step) {
        return a.findViewById(step).getVisibility() == View.VISIBLE;
    }

    /** The code the server "sent" to phone, once its answer is in. */
    private String sms(String phone) {
        waitForToast("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
        return server.state().lastSms(phone);
    }

    @Test
    public void changesTheBoundPhoneAndLogsOut() {
        registerUser("13800000003", "abc123");
        logIn("13800000003", "abc123");
        State.User user = server.state().userByPhone("13800000003");
        MySettingPhoneActivity a = start(MySettingPhoneActivity.class);

        type(a, R.id.my_setting_phonenumber_loging, "abc999");
        a.findViewById(R.id.my_setting_phonenumber_button).performClick();
        waitForToast("登录密码错误");
        type(a, R.id.my_setting_phonenumber_loging, "abc123");
        a.findViewById(R.id.my_setting_phonenumber_button).performClick();
        waitUntil(() -> shows(a, R.id.my_setting_phone_linear1));
        assertEquals("您当前绑定的手机号为:13800000003", ((TextView) a.findViewById(R.id.my_setting_text)).getText().toString());

        a.findViewById(R.id.sxs_dialog_code_button).performClick();
        type(a, R.id.my_setting_phonenumber_code, sms("13800000003"));
        a.findViewById(R.id.my_setting_phonenumber_code_button).performClick();
        waitUntil(() -> shows(a, R.id.my_setting_phone_linear2));

        type(a, R.id.my_setting_new_phonenumber_code, "13900000009");
        a.findViewById(R.id.sxs_dialog_code_button2).performClick();
        type(a, R.id.my_setting_phonenumber_code2, sms("13900000009"));
        a.findViewById(R.id.my_setting_phonenumber_code_button2).performClick();
        Intent main = nextStarted(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("selectPosition", 0));
        assertEquals("13900000009", user.mobile);
        assertNull(user.mid);
        assertEquals("", PrefsUtils.get(app, "id", ""));
    }
}
