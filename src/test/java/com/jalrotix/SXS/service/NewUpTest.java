package com.jalrotix.SXS.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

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

import standin.StandInServer;

/** The update NewUp downloads: its notification, the installer, the cancel. */
public class NewUpTest extends ServerTestCase {

    private NotificationManager notifications;

    @Before
    public void aDeviceWithStorageAndAnInstaller() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        try {
            filter.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** NewUp as the start page's update button starts it: with the url of the server's package. */
    private ServiceController<NewUp> run() {
        return Robolectric.buildService(NewUp.class, new Intent(app, NewUp.class).putExtra("url", apkUrl()))
                .create().startCommand(0, 1);
    }

    private static String apkUrl() {
        return ApiUrls.apiUrl.replace(StandInServer.BASE_PATH, "/apk/sxs-1.0.apk");
    }

    /** The download runs beside the main looper; the notification is read before the looper goes on. */
    private Notification waitForNotification(String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        Notification n;
        while ((n = shadowOf(notifications).getNotification(0)) == null
                || !text.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        return n;
    }

    private Intent nextActivityWith(String action) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theServersApkIsDownloadedAndHandedToTheInstaller() throws Exception {
        ServiceController<NewUp> download = run();
        Notification done = waitForNotification("下载完成");
        assertEquals("下载中", done.extras.getString(Notification.EXTRA_TITLE)); // the progress's title
        Intent cancel = shadowOf(done.deleteIntent).getSavedIntent();
        assertEquals("canceled", cancel.getStringExtra(cancel.getAction()));

        Intent install = nextActivityWith(Intent.ACTION_VIEW);
        assertNull(shadowOf(notifications).getNotification(0));
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        assertEquals("content", apk.getScheme());
        assertEquals("com.jalrotix.SXS.fileProvider", apk.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider hands the installer the package the server serves.
        File saved = new File(Environment.getExternalStorageDirectory(), "update/云舟.apk");
        try (Cursor c = app.getContentResolver().query(apk, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(saved.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (InputStream in = new URL(apkUrl()).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        assertEquals(true, PrefsUtils.get(app, "isfirst1", false));

        // a second request to the still running service downloads the whole package again
        assertTrue(saved.delete());
        download.startCommand(0, 2);
        nextActivityWith(Intent.ACTION_VIEW);
        try (InputStream in = new URL(apkUrl()).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    /** The cancel broadcast (the notification's delete intent) stops the download: nothing installs. */
    @Test
    public void cancellingStopsTheDownload() throws Exception {
        synchronized (server.state()) { // the server holds its answer
            ServiceController<NewUp> download = run();
            app.sendBroadcast(new Intent("canceled").putExtra("canceled", "canceled"));
            idle(100);
            assertTrue(shadowOf(download.get()).isStoppedBySelf());
        }
        idle(1000);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
        }
        assertEquals(false, PrefsUtils.get(app, "isfirst1", false));
    }
}
