package com.jalrotix.SXS.actvity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MySettingAboutTest extends ServerTestCase {

    @Test
    public void versionHotlineAndWeChat() {
        MySettingAbout page = start(MySettingAbout.class);
        assertEquals("V1.0", ((TextView) page.findViewById(R.id.act_about_version)).getText().toString());

        page.findViewById(R.id.bodadianhua).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.left_btn_double_dialog).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + page.getString(R.string.customer_service_phone), dial.getDataString());

        page.findViewById(R.id.ll_weixin).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page.getString(R.string.weixin_account), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(page.getString(R.string.wechat_copyed), ShadowToast.getTextOfLatestToast());
    }
}
