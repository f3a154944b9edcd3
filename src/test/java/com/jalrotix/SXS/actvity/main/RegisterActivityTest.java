package com.jalrotix.SXS.actvity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.user.GestureVerifyActivity;
import com.jalrotix.SXS.actvity.user.GestureVerifyActivityTest;
import com.jalrotix.SXS.actvity.user.UpdatePasswordNewpsdActivity;
import com.jalrotix.SXS.root.WebViewTransportActivity;
import com.jalrotix.SXS.view.CaptchaManager;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** Register: phone and SMS code, the password, the gesture, then the account tab. */
public class RegisterActivityTest extends ServerTestCase {

    private RegisterActivity register;

    /** The register screen as the login screen opens it, with the Mid the home page fetched. */
    @Before
    public void openFromTheLoginScreen() {
        fetchMid();
        HomeLoginActivity login = start(HomeLoginActivity.class,
                new Intent(app, HomeLoginActivity.class).putExtra("sxsmian", "sxsmian"));
        login.findViewById(R.id.register_account).performClick();
        register = start(RegisterActivity.class, nextStarted(login));
    }

    private void sendCode(String phone) {
        ShadowToast.reset();
        type(register, R.id.edttxt_register_phong, phone);
        register.findViewById(R.id.btn_phone_code).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void registerSetsThePasswordAndAGestureThenShowsTheAccountTab() {
        register.findViewById(R.id.txt_protocol).performClick();
        Intent agreement = nextStarted(register);
        assertEquals(WebViewTransportActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(ApiUrls.agreementLimitUrl, agreement.getStringExtra("notice"));

        sendCode("13800006666");
        assertEquals("验证码已发送至138****6666", ShadowToast.getTextOfLatestToast());
        assertFalse(register.findViewById(R.id.btn_phone_code).isEnabled());
        type(register, R.id.edttxt_register_code, server.state().lastSms("13800006666"));
        idle(1000);
        register.findViewById(R.id.btn_regiter).performClick();

        UpdatePasswordNewpsdActivity password = start(UpdatePasswordNewpsdActivity.class, nextStarted(register));
        type(password, R.id.act_update_psd_newps_set_password_edittext, "abc123");
        type(password, R.id.act_update_psd_newps_set_new_password_edittext, "abc123");
        password.findViewById(R.id.act_update_newps_password_button).performClick();

        Intent toGesture = nextStarted(password);
        State.User user = server.state().userByPhone("13800006666");
        assertEquals(State.pe("abc123"), user.pwd);
        assertEquals(user.id, PrefsUtils.get(app, "id", ""));
        assertEquals(PrefsUtils.get(app, "Mid", ""), user.mid);
        assertEquals(100, toGesture.getIntExtra("user_operating", 0));

        GestureVerifyActivity gesture = start(GestureVerifyActivity.class, toGesture);
        assertEquals(View.VISIBLE, gesture.findViewById(R.id.act_gesture_verify_tvJumpOver).getVisibility());
        GestureVerifyActivityTest.draw(gesture, "2589");
        GestureVerifyActivityTest.draw(gesture, "2589");
        assertTrue(gesture.isFinishing());
        idle(1000); // the screens let one start through a second
        shadowOf(password).receiveResult(toGesture, shadowOf(gesture).getResultCode(), shadowOf(gesture).getResultIntent());

        Intent toMain = nextStarted(password);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, toMain);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.act_main_viewPager)).getCurrentItem());
        assertEquals("2589", GestureVerifyActivity.getGesturePassword(app));
    }

    @Test
    public void skippingTheGestureGoesToTheAccountTabThroughTheStartPage() {
        PrefsUtils.put(app, "id", "7");
        GestureVerifyActivity gesture = start(GestureVerifyActivity.class, new Intent(app, GestureVerifyActivity.class)
                .putExtra("isJumpOver", true).putExtra(GestureVerifyActivity.jumpOverType, "sxsmian").putExtra("user_operating", 100));
        gesture.findViewById(R.id.act_gesture_verify_tvJumpOver).performClick();
        Intent next = nextStarted(gesture);
        assertEquals(StartpageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13", next.getStringExtra("sxsmian"));
        assertFalse(GestureVerifyActivity.isGestureOpen(app));
    }

    @Test
    public void wrongInputIsRefused() {
        // empty phone
        register.findViewById(R.id.btn_regiter).performClick();
        assertEquals(register.getString(R.string.phone_isnot_empty), ShadowToast.getTextOfLatestToast());

        // a registered phone gets no code, and the button counts no more
        registerUser("13800007777", "abc123");
        sendCode("13800007777");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.btn_phone_code).isEnabled());
        assertNull(server.state().lastSms("13800007777"));

        // empty code
        sendCode("13800008888");
        register.findViewById(R.id.btn_regiter).performClick();
        assertEquals(register.getString(R.string.sms_validate_code), ShadowToast.getTextOfLatestToast());

        // unticking the agreement stops the registration
        CheckBox agree = register.findViewById(R.id.chk_agreement);
        agree.performClick();
        type(register, R.id.edttxt_register_code, "000000".equals(server.state().lastSms("13800008888")) ? "111111" : "000000");
        register.findViewById(R.id.btn_regiter).performClick();
        assertEquals(register.getString(R.string.agreement_protocol), ShadowToast.getTextOfLatestToast());
        agree.performClick();

        // a wrong code: the server refuses and the image code is asked from then on
        ShadowToast.reset();
        idle(1000);
        register.findViewById(R.id.btn_regiter).performClick();
        waitForToast("验证码错误或已过期");
        assertEquals(View.VISIBLE, register.findViewById(R.id.rl_phone_code).getVisibility());
        type(register, R.id.edttxt_register_code, server.state().lastSms("13800008888"));
        type(register, R.id.edttxt_validate_code, "wxyz".equalsIgnoreCase(CaptchaManager.getInstance().getCode()) ? "abcd" : "wxyz");
        register.findViewById(R.id.btn_regiter).performClick();
        assertEquals(register.getString(R.string.input_sure_validate_code), ShadowToast.getTextOfLatestToast());
        idle(200);
        assertNull(shadowOf(register).getNextStartedActivity());

        type(register, R.id.edttxt_validate_code, CaptchaManager.getInstance().getCode());
        register.findViewById(R.id.btn_regiter).performClick();
        assertEquals(UpdatePasswordNewpsdActivity.class.getName(), nextStarted(register).getComponent().getClassName());
    }
}
