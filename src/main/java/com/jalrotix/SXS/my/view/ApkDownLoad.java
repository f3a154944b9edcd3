package com.jalrotix.SXS.my.view;

import android.app.Activity;
import android.content.Intent;

import com.jalrotix.SXS.service.NewUp;

/**
 * 新版本安装包下载：交给 NewUp 服务（下载并安装）
 */
public class ApkDownLoad {
	private Activity context;
	private String url;

	public ApkDownLoad(Activity context, String url, String title, String description) {
		this.context = context;
		this.url = url;
	}

	public void execute() {
		context.startService(new Intent(context, NewUp.class).putExtra("url", url));
	}
}
