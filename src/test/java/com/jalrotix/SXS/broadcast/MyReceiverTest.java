package com.jalrotix.SXS.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.SXS.actvity.main.StartpageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** Push: JPush's broadcasts reach MyReceiver through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent push(String action) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "新计划上线").putExtra("cn.jpush.android.EXTRA", "{\"id\":\"5\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aMessageOrAnOpenedNotificationOpensTheStartPageWithThePush() {
        for (String action : new String[] { JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED }) {
            Intent open = push(action);
            assertEquals(StartpageActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("新计划上线", open.getStringExtra("cn.jpush.android.MESSAGE"));
            assertEquals("{\"id\":\"5\"}", open.getStringExtra("cn.jpush.android.EXTRA"));
            assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED));

        // The app on top is left as it is.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        assertNull(push(JPushInterface.ACTION_MESSAGE_RECEIVED));
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED));

        // Left in the background, the app's own task is still reported on top (API 21+).
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        assertEquals(StartpageActivity.class.getName(), push(JPushInterface.ACTION_NOTIFICATION_OPENED).getComponent().getClassName());
    }
}
