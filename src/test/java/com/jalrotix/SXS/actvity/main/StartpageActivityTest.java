package com.jalrotix.SXS.actvity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.common.Seeds;
import com.jalrotix.SXS.actvity.home.Advertisingdetails;
import com.jalrotix.SXS.service.NewUp;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import standin.StandInServer;
import standin.State;

/** The start page: permission, version check, splash ad, and on to the main screen. */
public class StartpageActivityTest extends ServerTestCase {

    /** Opens the start page as the guide does; the user answers the storage permission it asks. */
    private StartpageActivity open(int answer) {
        StartpageActivity page = start(StartpageActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(page).getNextStartedActivity(); // the system's permission dialog
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        }
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { answer });
        return page;
    }

    private StartpageActivity open() {
        return open(PackageManager.PERMISSION_GRANTED);
    }

    private void assertMainScreen(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private Button waitForTheAd(StartpageActivity page) {
        waitUntil(() -> page.findViewById(R.id.start_ad_rl_iv).getVisibility() == View.VISIBLE);
        Button skip = page.findViewById(R.id.start_ad_rl_next);
        assertEquals(View.VISIBLE, skip.getVisibility());
        return skip;
    }

    @Test
    public void theAdCountsDownToTheMainScreen() {
        StartpageActivity page = open();
        Button skip = waitForTheAd(page);
        assertTrue(skip.getText().toString().startsWith(page.getString(R.string.start_skip)));

        Intent next = nextStarted(page);
        assertMainScreen(next);
        assertEquals(page.getString(R.string.start_skip) + "1", skip.getText().toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void skipLeavesAtOnce() {
        StartpageActivity page = open();
        waitForTheAd(page).performClick();
        assertMainScreen(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsPageAndStopsTheCountdown() {
        StartpageActivity page = open();
        waitForTheAd(page);
        page.findViewById(R.id.start_ad_rl_iv).performClick();
        Intent ad = shadowOf(page).getNextStartedActivity();
        assertEquals(Advertisingdetails.class.getName(), ad.getComponent().getClassName());
        assertTrue(PrefsUtils.get(page, "link", "").toString().contains("/notice_01/"));
        idle(4000);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    /** The server's version is newer: an optional update; "update" downloads, then the ad goes on. */
    @Test
    public void optionalUpdateDownloadsAndGoesOnToTheAd() {
        server.state().catalogue.getAsJsonObject("app").addProperty("currentVersion", "1.1");
        StartpageActivity page = open();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：V1.1", ((TextView) dialog.findViewById(R.id.updatetitle)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.forcedupdatebtn).getVisibility());
        idle(500); // the user reads the dialog
        dialog.findViewById(R.id.update).performClick();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(NewUp.class.getName(), download.getComponent().getClassName());
        assertEquals(ApiUrls.apiUrl.replace(StandInServer.BASE_PATH, "/apk/sxs-1.0.apk"), download.getStringExtra("url"));
        assertFalse(dialog.isShowing());
        waitForTheAd(page);
    }

    @Test
    public void forcedUpdateOnlyDownloads() {
        server.state().catalogue.getAsJsonObject("app").addProperty("currentVersion", "1.1");
        server.state().catalogue.getAsJsonObject("app").addProperty("state", "0");
        StartpageActivity page = open();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.recommendedupdate).getVisibility());
        idle(500);
        dialog.findViewById(R.id.forcedupdatebtn).performClick();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(NewUp.class.getName(), download.getComponent().getClassName());
        idle(1500);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aRefusedPermissionPointsToTheSettingsOrGoesOn() {
        StartpageActivity page = open(PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.refuse_visit_sd_card),
                ((TextView) dialog.findViewById(R.id.custom_double_dialog_message)).getText().toString());
        dialog.findViewById(R.id.left_btn_double_dialog).performClick();
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.right_btn_double_dialog).performClick();
        assertMainScreen(shadowOf(page).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutANetworkItGoesToTheMainScreenWithItsToast() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        StartpageActivity page = open();
        assertEquals(page.getString(R.string.state_network_fail), ShadowToast.getTextOfLatestToast());
        assertMainScreen(nextStarted(page));
    }

    @Test
    public void aFailedRequestGoesToTheMainScreenWithItsToast() {
        server.stop();
        StartpageActivity page = open();
        assertMainScreen(nextStarted(page));
        URI api = URI.create(ApiUrls.apiUrl); // why the request failed, as the HTTP client tells it
        assertEquals("Failed to connect to /" + api.getHost() + ":" + api.getPort(), ShadowToast.getTextOfLatestToast());
    }

    /** A logged-in user with a matured regular investment: the prompt's answer is kept and told. */
    @Test
    public void theInvestPromptIsKeptForALoggedInUser() {
        registerUser("13800000001", "abc123");
        logIn("13800000001", "abc123");
        State.Holding h = Seeds.holding(server.state(), server.state().userByPhone("13800000001"), "3", 1000, 100);

        open();
        waitUntil(() -> "1".equals(PrefsUtils.get(app, "numsExitInvest", "")));
        assertEquals(h.id, PrefsUtils.get(app, "dq_idExitInvest", ""));
        assertEquals(h.dealNo, PrefsUtils.get(app, "deal_noExitInvest", ""));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "exitMsg".equals(i.getAction())));
    }
}
