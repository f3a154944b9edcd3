package com.jalrotix.SXS.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.broadcast.NetworkStateMonitor;

public class ForegroundKeepAliveService extends Service {
    private Handler handler = new Handler();
    private NotificationManager notificationManager;
    private NetworkStateMonitor monitor;

    private void showForegroundNotification(int startId) {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this);

        nb.setTicker("");
        nb.setContentTitle(getString(R.string.app_name));
        nb.setContentText("");
        nb.setSubText("取经路上，云舟为您，保驾护航");

        nb.setAutoCancel(true);
        nb.setSmallIcon(R.drawable.ic_launcher);
        nb.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        PendingIntent pi = PendingIntent.getActivity(this, 1, new Intent(this, SxsLService.class), 0);

        nb.setContentIntent(pi);
        nb.setDefaults(Notification.DEFAULT_LIGHTS);

        nb.setPriority(Notification.PRIORITY_MIN);
        nb.setVisibility(Notification.VISIBILITY_PUBLIC);

        Notification notification = nb.build();
        notificationManager.notify(1, notification);
        startForeground(startId, notification);
    }

    private Runnable hideNotificationTask = new Runnable() {
        @Override
        public void run() {
            stopForeground(true);
            notificationManager.cancelAll();
            handler.removeCallbacks(hideNotificationTask);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);
        monitor.unregister();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {

        if (monitor != null) {
            monitor.unregister();
        }
        monitor = new NetworkStateMonitor(this);
        monitor.register(new NetworkStateMonitor.NetworkStateListener() {
            @Override
            public void onShowBriefly() {
                showForegroundNotification(startId);

                // 一段时间以后关闭显示，APP继续保活
                handler.removeCallbacks(hideNotificationTask);
                handler.postDelayed(hideNotificationTask, 30000);
            }

            @Override
            public void onShow() {
                handler.removeCallbacks(hideNotificationTask);
                showForegroundNotification(startId);
            }

            @Override
            public void onHide() {
                handler.removeCallbacks(hideNotificationTask);
                stopForeground(true);
                notificationManager.cancelAll();
            }
        });

        return super.onStartCommand(intent, START_STICKY, startId);
    }
}
