package com.jalrotix.SXS.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.common.YesterdayGainsActivity;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;
import com.jalrotix.SXS.actvity.user.MySettingActivity;
import com.jalrotix.SXS.view.dialog.NoNetworkDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Network changes: the system's broadcast, the app's own, the open screens; offline starts. */
public class NetWorkBroadcastReceiverTest extends ServerTestCase {

    private void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The system says the network changed; the app's own broadcast that follows, or null. */
    private Intent change(Integer type) {
        network(type);
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("netChangeStateAction".equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void aChangeOfNetworkReachesTheMainScreenAndOfflineOnlyTheStartOpens() throws Exception {
        MainActivity main = start(MainActivity.class);
        change(ConnectivityManager.TYPE_WIFI);
        Intent mobile = change(ConnectivityManager.TYPE_MOBILE);
        assertEquals("3G", mobile.getStringExtra("netChangeState"));
        assertEquals(3, mobile.getIntExtra("netChangeStateInt", -1));
        assertNull(change(ConnectivityManager.TYPE_MOBILE)); // no change of type, nothing said
        Intent none = change(null);
        assertEquals(0, none.getIntExtra("netChangeStateInt", -1));
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(none);
        assertTrue(receivers.stream().anyMatch(r -> r.getClass().getName().endsWith("BaseActivity$NetChangeReceiver")));

        // Offline, the screens refuse every page but the guide, start and gesture pages.
        main.startActivity(new Intent(main, MySettingActivity.class));
        assertEquals(main.getString(R.string.request_unsuccessful), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        Thread.sleep(1000); // one start a second
        main.startActivity(new Intent(main, StartpageActivity.class));
        assertEquals(StartpageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A failed load shows the no-network page; its picture loads again, its back closes it. */
    @Test
    public void theNoNetworkPageReloads() {
        registerUser("13800000011", "abc123");
        logIn("13800000011", "abc123");
        server.stop();
        ActivityController<YesterdayGainsActivity> screen = Robolectric.buildActivity(YesterdayGainsActivity.class).setup();
        waitUntil(() -> ShadowToast.getLatestToast() != null); // the first load failed
        // Shown only to a screen with the focus, which the system gives back once the progress
        // dialog is gone; then the list is pulled to refresh.
        screen.windowFocusChanged(true);
        screen.get().onRefresh(true);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NoNetworkDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("没有网络啦", ((TextView) page.findViewById(R.id.my_tab_textview)).getText().toString());
        page.findViewById(R.id.dia_not_work_imgRefresh).performClick();
        assertFalse(page.isShowing());
        waitUntil(page::isShowing); // loaded again, failed again
        page.findViewById(R.id.my_return_button).performClick();
        assertFalse(page.isShowing());
    }
}
