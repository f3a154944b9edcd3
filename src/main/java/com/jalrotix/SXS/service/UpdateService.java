package com.jalrotix.SXS.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.jalrotix.SXS.R;
import com.jalrotix.SXS.actvity.main.MainActivity;
import com.jalrotix.util.PrefsUtils;
import com.jalrotix.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 类描述： app更新下载服务
 */
public class UpdateService extends Service {
    private String url = "";
    private String savePath = "";
    private String fileName = "";
    private boolean cancelled = false;
    private int lastProgress = 0;
    private Notification notification;
    private NotificationManager notificationManager;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int mProcess = msg.arg1;
                    if (mProcess < 100) {
                        RemoteViews rv = notification.contentView;
                        rv.setTextViewText(R.id.tv_progress, mProcess + "%");
                        rv.setProgressBar(R.id.progressbar, 100, mProcess, false);
                    } else {
                        stopSelf();// 停掉服务自身
                    }
                    notificationManager.notify(0, notification);
                    break;
                case 2:
                    PrefsUtils.put(UpdateService.this, "isfirst1", true);// 设置第一次安装
                    notificationManager.cancel(0);
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    private void initNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        notification = new Notification(R.drawable.ic_launcher, "开始下载", when);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notify_update_layout);
        contentView.setTextViewText(R.id.name, "云舟正在下载中");
        final Intent intent = new Intent("canceled").putExtra("canceled", "canceled");
        notification.contentView = contentView;
        notification.deleteIntent = PendingIntent.getBroadcast(this, 0, intent, 0);// 划掉通知即取消下载
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(0, notification);
    }

    class UpdateDownloadTask implements Runnable {
        @Override
        public void run() {
            downloadApk();
        }
    }

    /**
     * 下载app
     */
    private void downloadApk() {

        try {
            URL u = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setRequestProperty("Accept-Encoding", "identity");
            int length = (int) conn.getContentLength();
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdir();
            }
            File ApkFile = new File(savePath, fileName);
            InputStream ins = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(ApkFile);
            int count = 0;
            byte buf[] = new byte[1024];
            int numread;
            do {
                numread = ins.read(buf);
                count += numread;

                int progress = (int) (((float) count / length) * 100);
                if (progress >= lastProgress + 1) {
                    lastProgress = progress;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }
                if (numread <= 0) {
                    handler.sendEmptyMessage(2);
                    cancelled = true;
                    break;
                }
                fos.write(buf, 0, numread);
            } while (!cancelled);
            ins.close();
            fos.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * 安装新版本
     */
    private void installApk() {
        File apkfile = new File(savePath, fileName);
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 注册取消下载的广播接收器
     */
    public void registerCancelReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("canceled");
        registerReceiver(new UpdateCancelReceiver(), filter);
    }

    class UpdateCancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("canceled".equals(intent.getStringExtra("canceled"))) {
                cancelled = true;
                notificationManager.cancel(0);
                stopSelf();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            url = intent.getStringExtra("url");
            if (null != url && !url.equals("")) {
                String sdCardExist = Environment.getExternalStorageState();
                if (sdCardExist.equals(android.os.Environment.MEDIA_MOUNTED)) {
                    savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/update";
                    fileName = "云舟.apk";

                    registerCancelReceiver();
                    initNotification();
                    new Thread(new UpdateDownloadTask()).start();
                } else {
                    ToastUtils.showToast(this, "SD卡不存在");
                }
            }
        }
    }
}
