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
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.jalrotix.SXS.R;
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
public class NewUp extends Service {
    private String url = "";
    private String savePath = "";
    private String fileName = "";
    private boolean cancelled = false;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private int progress = 0;
    private Notification notification;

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
                    PrefsUtils.put(NewUp.this, "isfirst1", true);// 设置第一次安装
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
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setWhen(System.currentTimeMillis()).setContentIntent(createContentIntent(0))
                .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false).setSmallIcon(R.drawable.ic_launcher)
                .setDeleteIntent(PendingIntent.getBroadcast(this, 0, new Intent("canceled").putExtra("canceled", "canceled"), 0));// 划掉通知即取消下载
    }

    class NewUpDownloadTask implements Runnable {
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
            byte buf[] = new byte[4 * 1024];
            int numread;
            do {
                numread = ins.read(buf);
                count += numread;

                int progress = (int) (((float) count / length) * 100);
                if (progress != 100)
                    updateProgress(progress);

                if (numread <= 0) {
                    notificationBuilder.setContentText("下载完成").setProgress(0, 0, false);
                    notificationManager.notify(0, notificationBuilder.build());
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(NewUp.this, "com.jalrotix.SXS.fileProvider", apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            startActivity(intent);
        }
    }

    public PendingIntent createContentIntent(int index) {
        return PendingIntent.getActivity(this, 1, new Intent(), index);
    }

    /**
     * 注册取消下载的广播接收器
     */
    public void registerCancelReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("canceled");
        registerReceiver(new NewUpCancelReceiver(), filter);
    }

    class NewUpCancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("canceled".equals(intent.getStringExtra("canceled"))) {
                cancelled = true;
                notificationManager.cancel(0);
                stopSelf();
            }
        }
    }

    public void updateProgress(int value) {

        notificationBuilder.setContentTitle("下载中");
        notificationBuilder.setProgress(100, value, false);
        notificationManager.notify(0, notificationBuilder.build());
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
                    cancelled = false;
                    new Thread(new NewUpDownloadTask()).start();
                } else {
                    ToastUtils.showToast(this, "SD卡不存在");
                }
            }
        }
    }
}
