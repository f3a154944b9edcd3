package com.jalrotix.SXS.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

import com.jalrotix.SXS.IProcessService;
import com.jalrotix.util.MoneyFormatter;

/**
 * 类描述：双进程守护 left service
 */
public class SxsLService extends Service {
    private LinkedBinder binder;
    private LinkedServiceConnection connection;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LinkedBinder();

        if (connection == null) {
            connection = new LinkedServiceConnection();
        }
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            unbindService(connection);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        startService(new Intent(this, SxsRService.class));
        bindService(new Intent(this, SxsRService.class), connection, Context.BIND_IMPORTANT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindService(new Intent(this, SxsRService.class), connection, Context.BIND_IMPORTANT);

        makeSureRunning();
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        makeSureRunning();

        startService(new Intent(this, SxsRService.class));
        bindService(new Intent(this, SxsRService.class), connection, Context.BIND_IMPORTANT);

    }

    private void makeSureRunning() {
        boolean running = MoneyFormatter.isServiceRunning(this, "com.jalrotix.SXS.service.SxsRService");
        if (!running) {
            startService(new Intent(this, SxsRService.class));
            bindService(new Intent(this, SxsRService.class), connection, Context.BIND_IMPORTANT);
        }
    }

    class LinkedBinder extends IProcessService.Stub {

        @Override
        public void start() {
            startService(new Intent(SxsLService.this, SxsRService.class));
            bindService(new Intent(SxsLService.this, SxsRService.class), connection, Context.BIND_IMPORTANT);
        }

        @Override
        public void stop() {

        }

        @Override
        public void configure(int reset, long timeout, boolean console, float memory, double gps, String key) {

        }

    }

    class LinkedServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            startService(new Intent(SxsLService.this, SxsRService.class));

            bindService(new Intent(SxsLService.this, SxsRService.class), connection, Context.BIND_IMPORTANT);

        }
    }
}
