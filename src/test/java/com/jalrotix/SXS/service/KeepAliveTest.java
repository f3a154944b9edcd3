package com.jalrotix.SXS.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;

import com.jalrotix.SXS.ServerTestCase;
import com.jalrotix.SXS.actvity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Keep-alive: what starts the services, the service pair, the job and the foreground notice. */
public class KeepAliveTest extends ServerTestCase {

    /** The simple names of the services started since the last call. */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getShortClassName().replace(".service.", ""));
        }
        return names;
    }

    /** The home and recent-apps keys (BaseActivity's HomeKeyListener) and the double back of the main screen. */
    @Test
    public void theKeysAndTheDoubleBackWakeTheServices() {
        MainActivity main = start(MainActivity.class);
        started();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(10);
        assertEquals(List.of("KeepAliveJobService"), started());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle(10);
        assertEquals(List.of("ForegroundKeepAliveService"), started());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        idle(10);
        // Started by the main screen, then again by SxsBroadcastReceiver on its broadcast.
        assertEquals(List.of("SxsLService", "SxsRService", "SxsLService", "SxsRService"), started());
    }

    /** Each of the pair binds the other (an IProcessService) and restarts it when it goes. */
    @Test
    public void thePairBindsAndRestartsEachOther() throws Exception {
        assertBindsAndRestarts(Robolectric.buildService(SxsLService.class).create().get(), SxsRService.class);
        assertBindsAndRestarts(Robolectric.buildService(SxsRService.class).create().get(), SxsLService.class);
    }

    private void assertBindsAndRestarts(Service service, Class<? extends Service> peerType) throws Exception {
        Service peer = Robolectric.buildService(peerType).create().get();
        IBinder peerBinder = peer.onBind(new Intent(app, peerType));
        assertEquals("com.jalrotix.SXS.ProcessService", peerBinder.getInterfaceDescriptor());
        ComponentName peerName = new ComponentName(app, peerType);
        shadowOf(app).setComponentNameAndServiceForBindService(peerName, peerBinder);

        service.onStartCommand(new Intent(app, service.getClass()), 0, 1);
        idle(10);
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        ServiceConnection connection = bound.get(bound.size() - 1);
        assertTrue(connection.getClass().getName().startsWith(service.getClass().getName()));
        started();
        connection.onServiceDisconnected(peerName); // the peer's process went away
        assertEquals(Set.of(peerType.getSimpleName()), new HashSet<>(started())); // started and bound
    }

    /** KeepAliveJobService schedules itself; its job wakes the pair; a stopped job is scheduled again. */
    @Test
    public void theJobWakesThePair() {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        KeepAliveJobService job = Robolectric.buildService(KeepAliveJobService.class).create().startCommand(0, 1).get();
        JobInfo info = scheduler.getAllPendingJobs().get(0);
        assertEquals(KeepAliveJobService.class.getName(), info.getService().getClassName());
        assertTrue(info.isPeriodic());

        started();
        job.onStartJob(null);
        assertEquals(List.of("SxsLService", "SxsRService"), started());

        scheduler.cancelAll();
        Robolectric.buildService(KeepAliveJobService.class).create().get().onStopJob(null);
        assertEquals(1, scheduler.getAllPendingJobs().size());
    }

    /**
     * ForegroundKeepAliveService: online at its start (the system's sticky broadcast) it shows its
     * notice for 30 s; offline it hides it, back online it keeps it.
     */
    @Test
    public void theForegroundNoticeFollowsTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ForegroundKeepAliveService service = Robolectric.buildService(ForegroundKeepAliveService.class)
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        assertEquals("取经路上，云舟为您，保驾护航",
                shadow.getLastForegroundNotification().extras.getString("android.subText"));
        assertFalse(shadow.isForegroundStopped());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(shadow.isForegroundStopped());

        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertTrue(shadow.isForegroundStopped());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertFalse(shadow.isForegroundStopped());
    }
}
