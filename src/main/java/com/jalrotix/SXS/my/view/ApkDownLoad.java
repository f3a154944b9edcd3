package com.jalrotix.SXS.my.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * 新版本安装包下载：交给系统下载管理器（通知栏显示标题、说明和进度），下载完成后打开安装界面
 */
public class ApkDownLoad {
	private Activity context;
	private String url;
	private String title;
	private String description;

	public ApkDownLoad(Activity context, String url, String title, String description) {
		this.context = context;
		this.url = url;
		this.title = title;
		this.description = description;
	}

	public void execute() {
		final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDescription(description);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
		final long id = manager.enqueue(request);
		context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
					return;
				}
				c.unregisterReceiver(this);
				Uri apk = manager.getUriForDownloadedFile(id);
				if (apk != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(apk, "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					c.startActivity(install);
				}
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
}
