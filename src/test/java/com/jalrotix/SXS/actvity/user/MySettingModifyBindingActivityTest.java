package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.common.RecordExitRequestActivity;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;

/** Real-name verification: a name and an ID number. */
public class MySettingModifyBindingActivityTest extends ServerTestCase {

    private MySettingModifyBindingActivity fillIn(MySettingModifyBindingActivity page, String name, String id) {
        type(page, R.id.my_setting_edittext, name);
        type(page, R.id.my_setting_edittext_number, id);
        page.findViewById(R.id.nmy_setting_ext_step).performClick();
        return page;
    }

    @Test
    public void verifiesAndShowsTheResult() {
        registerUser("13800000051", "abc123");
        logIn("13800000051", "abc123");
        MySettingModifyBindingActivity page = fillIn(start(MySettingModifyBindingActivity.class), "张三", "11010519491231002X");
        Intent next = nextStarted(page);
        assertEquals(RecordExitRequestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("认证成功", next.getStringExtra("operatingResultsTitle"));
        assertEquals(true, next.getBooleanExtra("isSuccess", false));
        assertEquals("1", PrefsUtils.get(app, "idcard_true", ""));
        assertEquals("张三", server.state().userByPhone("13800000051").realName);
        assertEquals("11010519491231002X", server.state().userByPhone("13800000051").idcard);
    }

    @Test
    public void anIdNumberOfTheWrongForm() {
        registerUser("13800000052", "abc123");
        logIn("13800000052", "abc123");
        MySettingModifyBindingActivity page = fillIn(start(MySettingModifyBindingActivity.class), "张三", "1101051949");
        waitForToast("您输入的身份证号码有误,请重新输入");
        fillIn(page, "张三", "110105194912310021");

        waitForToast("身份证号码不正确");
        fillIn(page, "张三", "110105194912310021");
        waitForToast("请修改身份信息后再试");
        assertEquals("", server.state().userByPhone("13800000052").idcard);
    }
}
