package com.lorsadex.SXS.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.jalrotix.SXS.OldVersionTestCase;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.SXSMian;
import com.jalrotix.SXS.view.CaptchaManager;
import com.jalrotix.util.MoneyFormatter;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** The older login screen: log in, and register (code, check, password) on the same screen. */
public class Home_Loging_ActivityTest extends OldVersionTestCase {

    @Test
    public void logsInAndAWrongPasswordAsksForThePictureCode() {
        registerUser("13800000001", "abc123");
        Home_Loging_Activity login = openLogin(startMainScreen());
        View captcha = login.findViewById(R.id.my_code);
        assertEquals(View.GONE, captcha.getVisibility());

        type(login, R.id.sxs_dialog_loging_phong_edittext, "13800000001");
        type(login, R.id.sxs_dialog_password_edittext, "abc999");
        login.findViewById(R.id.sxs_dialog_button).performClick();
        waitForToast("手机号或密码错误");
        assertEquals(View.VISIBLE, captcha.getVisibility());

        type(login, R.id.sxs_dialog_password_edittext, "abc123");
        login.findViewById(R.id.sxs_dialog_button).performClick();
        assertEquals("您输入的验证码有误，请重新输入", ShadowToast.getTextOfLatestToast());

        type(login, R.id.sxs_dialog_verification_code_edittext, CaptchaManager.getInstance().getCode());
        login.findViewById(R.id.sxs_dialog_button).performClick();
        waitUntil(login::isFinishing);
        State.User user = server.state().userByPhone("13800000001");
        assertEquals(user.id, PrefsUtils.get(app, "id_key", ""));
        assertEquals(PrefsUtils.get(app, "Mid", ""), user.mid);
        assertEquals("13800000001", PrefsUtils.get(app, "Phone", ""));
        // the password is kept only as its digest
        assertEquals(MoneyFormatter.format(2, "abc123"), PrefsUtils.get(app, "longing_password", ""));
    }

    @Test
    public void registersWithTheSmsCodeAndGoesOnToTheGesture() {
        Home_Loging_Activity login = openLogin(startMainScreen());
        login.findViewById(R.id.sxs_dialog_textview).performClick();
        type(login, R.id.sxs_dialog_register_phong_edittext, "13900000002");
        login.findViewById(R.id.sxs_dialog_code_button).performClick();
        waitForToast("验证码已发送至139****0002");
        type(login, R.id.sxs_dialog_code_edittext, server.state().lastSms("13900000002"));

        // the box starts unchecked, which its drawable shows as agreed; checking it unticks the agreement
        CheckBox agree = login.findViewById(R.id.my_registser_select_all);
        assertFalse(agree.isChecked());
        agree.performClick();
        login.findViewById(R.id.sxs_regiter_button).performClick();
        assertEquals("请同意沙小僧理财协议", ShadowToast.getTextOfLatestToast());
        agree.performClick();
        login.findViewById(R.id.sxs_regiter_button).performClick();
        waitUntil(() -> login.findViewById(R.id.sxs_password_button) != null);

        type(login, R.id.sxs_dialog_set_password_edittext, "pass1234");
        type(login, R.id.sxs_dialog_set_new_password_edittext, "pass1234");
        login.findViewById(R.id.sxs_password_button).performClick();
        Intent gesture = nextStarted(login);
        assertEquals(GestureEditActivity.class.getName(), gesture.getComponent().getClassName());
        assertEquals("4", gesture.getStringExtra("bundle"));
        waitUntil(login::isFinishing);

        State.User user = server.state().userByPhone("13900000002");
        assertNotNull(user);
        assertEquals(State.pe("pass1234"), user.pwd);
        assertEquals(user.id, PrefsUtils.get(app, "id_key", ""));
        assertEquals(PrefsUtils.get(app, "Mid", ""), user.mid);
    }
}
