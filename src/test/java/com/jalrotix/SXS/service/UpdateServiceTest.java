package com.jalrotix.SXS.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.util.PrefsUtils;
import com.lorsadex.httplib.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The older update download: the server's package saved and handed to the installer, or cancelled. */
public class UpdateServiceTest extends ServerTestCase {

    private String apkUrl;

    @Before
    public void aDeviceWithStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the downloadUrl the version check gives
        apkUrl = ApiUrls.indexApiUrl.split("/Api2")[0] + "/apk/" + server.state().catalogue.getAsJsonObject("app").get("apk").getAsString();
    }

    private ServiceController<UpdateService> run() {
        return Robolectric.buildService(UpdateService.class,
                new Intent(app, UpdateService.class).putExtra("url", apkUrl)).create().startCommand(0, 1);
    }

    @Test
    public void downloadsTheServersPackageAndAsksToInstallIt() throws Exception {
        run();
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File saved = new File(Environment.getExternalStorageDirectory(), "update/云舟.apk");
        assertEquals("file", install[0].getData().getScheme());
        assertEquals(saved.getPath(), install[0].getData().getPath());
        try (InputStream in = new URL(apkUrl).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        assertEquals(true, PrefsUtils.get(app, "isfirst1", false));
    }

    @Test
    public void swipingTheNotificationAwayCancelsTheDownload() {
        synchronized (server.state()) { // the server holds its answer
            ServiceController<UpdateService> download = run();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n = shadowOf(nm).getNotification(0);
            Intent cancel = shadowOf(n.deleteIntent).getSavedIntent();
            app.sendBroadcast(cancel);
            idle(100);
            assertTrue(shadowOf(download.get()).isStoppedBySelf());
        }
        idle(1000);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
        }
    }
}
