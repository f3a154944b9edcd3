package com.jalrotix.SXS.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.common.CumulativeAmountAvtivity;
import com.jalrotix.SXS.actvity.main.HomeLoginActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Code 104: the server no longer holds this login. */
public class BaseActivityTest extends ServerTestCase {

    @Test
    public void code104LogsOutAndSendsTheUserToTheStart() {
        registerUser("13800000002", "abc123");
        logIn("13800000002", "abc123");
        server.state().userByPhone("13800000002").mid = "another-device";

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // at the first start
        CumulativeAmountAvtivity screen = start(CumulativeAmountAvtivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录，请重新登录",
                ((TextView) dialog.findViewById(R.id.dia_dropped_content)).getText().toString());
        assertEquals("", PrefsUtils.get(app, "id", ""));
        assertEquals("", PrefsUtils.get(app, "Mid", ""));

        dialog.findViewById(R.id.dia_dropped_btn_ok).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartpageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("sxsmian"));
        // The start page, asked for "11", goes straight on to the main screen.
        StartpageActivity page = start(StartpageActivity.class, next);
        Intent toMain = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // whose account tab now asks for the login
        MainActivity main = start(MainActivity.class, toMain);
        idle(350); // the tab the start checked is under the tabs' 300 ms guard
        main.findViewById(R.id.act_main_tab_rb_3).performClick();
        assertEquals(HomeLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void theAccountTabOfAnEndedSessionShowsItsOwnDialog() {
        registerUser("13600002222", "abc123");
        logIn("13600002222", "abc123");
        server.state().userByPhone("13600002222").mid = null;

        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("selectPosition", 2));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", ((TextView) dialog.findViewById(R.id.dia_dropped_content)).getText().toString());
        assertEquals("", PrefsUtils.get(app, "id", ""));
        dialog.findViewById(R.id.dia_dropped_btn_ok).performClick();
        Intent next = nextStarted(main);
        assertEquals(StartpageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("sxsmian"));
    }
}
