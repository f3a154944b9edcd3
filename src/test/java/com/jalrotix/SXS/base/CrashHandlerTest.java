package com.jalrotix.SXS.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Process;

import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.main.GuidepageActivity;
import com.lorsadex.httplib.util.CrashLogUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import standin.State;

/** An uncaught exception: the app's handler keeps the log, sends it to the server and restarts. */
public class CrashHandlerTest extends ServerTestCase {

    @Test
    public void aCrashIsKeptUploadedAndTheAppStartsAgain() throws Exception {
        registerUser("13800000021", "abc123");
        logIn("13800000021", "abc123");
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("投资页出错");
        });
        crashing.start();
        crashing.join(); // SXSApplication's CrashHandler runs on it

        File[] logs = new File(CrashLogUtils.getLogDir()).listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("versionName=1.0"));
        assertTrue(log.contains("java.lang.IllegalStateException: 投资页出错"));

        waitUntil(() -> server.state().crashLogs.size() == 1);
        State.CrashLog kept = server.state().crashLogs.get(0);
        assertEquals(log, kept.report);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(GuidepageActivity.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
