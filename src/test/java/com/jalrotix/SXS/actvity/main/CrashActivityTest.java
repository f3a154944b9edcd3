package com.jalrotix.SXS.actvity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.lorsadex.httplib.util.CrashLogUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The crash-log screen: behind its password, it lists, shows, shares and deletes the logs. */
public class CrashActivityTest extends ServerTestCase {

    private CrashActivity open(String password) {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class).setup().get();
        Dialog asked = ShadowDialog.getLatestDialog();
        ((TextView) asked.findViewById(R.id.dia_input_pay_pasd_PwdEditText)).setText(password);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void theLogsAreListedSharedAndDeleted() throws Exception {
        File dir = new File(CrashLogUtils.getLogDir());
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "crash-1.log"))) {
            out.write("java.lang.IllegalStateException: 投资页出错\n\tat com.jalrotix.SXS.X".getBytes(StandardCharsets.UTF_8));
        }
        CrashActivity screen = open("123456");
        ListView list = screen.findViewById(R.id.act_crash_lvData);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals("crash-1.log", ((TextView) list.getChildAt(0).findViewById(R.id.item_seting_tvContent)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("crash-1.log", ((TextView) shown.findViewById(R.id.dia_crash_title)).getText().toString());
        assertTrue(((TextView) shown.findViewById(R.id.dia_crash_content)).getText().toString().contains("投资页出错"));
        shown.findViewById(R.id.dia_crash_btn_ok).performClick();

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri log = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(dir, "crash-1.log")), log);

        screen.findViewById(R.id.my_set_button).performClick();
        assertEquals(0, dir.listFiles().length);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("暂无崩溃日志", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordClosesTheScreen() {
        assertTrue(open("654321").isFinishing());
        // a release build is not debuggable: the right password closes the screen too
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        CrashActivity release = Robolectric.buildActivity(CrashActivity.class).setup().get();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dia_input_pay_pasd_PwdEditText)).setText("123456");
        assertTrue(release.isFinishing());
    }
}
