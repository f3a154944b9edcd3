package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.view.SecurityPasswordEditText;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;

/** The payment password: set it, change it with the old one, or reset it by SMS. */
public class PaymentPasswordTest extends ServerTestCase {

    private static final int[] BOXES = { R.id.edittext1, R.id.edittext2, R.id.edittext3, R.id.edittext4,
            R.id.edittext5, R.id.edittext6 };

    /** Taps the first box, then types the digits into whichever box has the focus. */
    private void pin(Activity page, String digits) {
        SecurityPasswordEditText field = page.findViewById(R.id.password);
        field.findViewById(R.id.edittext1).performClick();
        for (char d : digits.toCharArray()) {
            for (int id : BOXES) {
                EditText box = field.findViewById(id);
                if (box.isFocused()) {
                    box.setText(String.valueOf(d));
                    break;
                }
            }
        }
    }

    private MySettingPaymentPasswordModifyActivity modify() {
        return start(MySettingPaymentPasswordModifyActivity.class, new Intent(app, MySettingPaymentPasswordModifyActivity.class)
                .putExtra("set_password_text", app.getString(R.string.chage_pay_passward)));
    }

    /** The new password twice: the confirm page sends it and the new-password page closes with it. */
    private void newPassword(MySettingPaymentPasswordNewActivity page, String pwd) {
        pin(page, pwd);
        page.findViewById(R.id.my_set_payment_password_confirm_button).performClick();
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        MySettingPaymentPasswordNewConfirmActivity confirm = start(MySettingPaymentPasswordNewConfirmActivity.class, next);
        pin(confirm, pwd);
        confirm.findViewById(R.id.my_set_payment_password_new_confirm_button).performClick();
        waitUntil(confirm::isFinishing);
        shadowOf(page).receiveResult(next, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void setThenChange() {
        registerUser("13800000021", "abc123");
        logIn("13800000021", "abc123");
        MySetPaymentPasswordActivity set = start(MySetPaymentPasswordActivity.class, new Intent(app, MySetPaymentPasswordActivity.class)
                .putExtra("set_password_text", app.getString(R.string.set_pay_passward)));
        pin(set, "123456");
        set.findViewById(R.id.my_set_payment_password_button).performClick();
        waitUntil(set::isFinishing);
        assertEquals("123456", server.state().userByPhone("13800000021").payPwd);
        assertEquals("OK", PrefsUtils.get(app, "id_key_pay_password", ""));

        MySettingPaymentPasswordModifyActivity modify = modify();
        pin(modify, "123456");
        modify.findViewById(R.id.my_set_payment_password_new_button).performClick();
        newPassword(follow(modify, MySettingPaymentPasswordNewActivity.class), "654321");
        assertEquals("654321", server.state().userByPhone("13800000021").payPwd);
    }

    @Test
    public void forgotten() {
        registerUser("13800000022", "abc123");
        registerUser("13800000029", "abc123");
        server.state().userByPhone("13800000022").payPwd = "111111";
        logIn("13800000022", "abc123");
        MySettingPaymentPasswordModifyActivity modify = modify();
        modify.findViewById(R.id.set_password_no_text).performClick();
        UpdatePasswordActivity sms = follow(modify, UpdatePasswordActivity.class);
        type(sms, R.id.act_update_psd_dialog_nopassdword_phong_edittext, "13800000029"); // not the user's phone
        sms.findViewById(R.id.act_update_psd_dialog_noPassword_button).performClick();
        waitForToast("请输入注册手机号");
        assertNull(server.state().lastSms("13800000029"));

        type(sms, R.id.act_update_psd_dialog_nopassdword_phong_edittext, "13800000022");
        sms.findViewById(R.id.act_update_psd_dialog_noPassword_button).performClick();
        waitUntil(() -> server.state().lastSms("13800000022") != null);
        type(sms, R.id.act_update_psd_dialog_code_nopassword_edittext, server.state().lastSms("13800000022"));
        sms.findViewById(R.id.act_update_psd_noPassword_button).performClick();
        MySettingPaymentPasswordNewActivity newPage = follow(sms, MySettingPaymentPasswordNewActivity.class);
        assertEquals("", newPage.getIntent().getStringExtra("oldpwd"));
        newPassword(newPage, "222333");
        assertEquals("222333", server.state().userByPhone("13800000022").payPwd);
    }

    @Test
    public void aWrongOldPasswordOrEntriesThatDiffer() {
        registerUser("13800000023", "abc123");
        server.state().userByPhone("13800000023").payPwd = "111111";
        logIn("13800000023", "abc123");
        MySettingPaymentPasswordModifyActivity modify = modify();
        pin(modify, "999999");
        modify.findViewById(R.id.my_set_payment_password_new_button).performClick();
        waitForToast("支付密码错误");

        Intent toConfirm = new Intent(app, MySettingPaymentPasswordNewConfirmActivity.class)
                .putExtra("set_password_text", "").putExtra("newpwd", "222222").putExtra("oldpwd", "111111");
        MySettingPaymentPasswordNewConfirmActivity confirm = start(MySettingPaymentPasswordNewConfirmActivity.class, toConfirm);
        pin(confirm, "222223");
        confirm.findViewById(R.id.my_set_payment_password_new_confirm_button).performClick();
        waitForToast("新密码和确认密码不一致,请重新输入或者选择退出");
        assertEquals("111111", server.state().userByPhone("13800000023").payPwd);
    }
}
