package com.jalrotix.SXS.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalrotix.SXS.OldVersionTestCase;
import com.jalrotix.SXS.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The older pay-password screen: the reset panel opens only after the forgot-password screen. */
public class My_Set_payment_PasswordTest extends OldVersionTestCase {

    @Test
    public void aRestartKeepsThePanelAndOnlyTheForgotScreenOpensTheReset() {
        Intent open = new Intent(app, My_Set_payment_Password.class).putExtra("set_password_text", "设置支付密码");
        ActivityController<My_Set_payment_Password> controller = Robolectric.buildActivity(My_Set_payment_Password.class, open).setup();
        My_Set_payment_Password screen = controller.get();
        View first = screen.findViewById(R.id.set_password_linear), reset = screen.findViewById(R.id.set_password_confirm_linear);

        // back from another app: still the first setting, no reset
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, reset.getVisibility());

        screen.findViewById(R.id.set_password_no_text).performClick();
        Intent forgot = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(My_Setting_NoPassword.class.getName(), forgot.getComponent().getClassName());
        // verified there, it closes with no answer; the result comes before the screen resumes
        controller.pause().stop().restart().start();
        shadowOf(screen).receiveResult(forgot, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, reset.getVisibility());
    }
}
