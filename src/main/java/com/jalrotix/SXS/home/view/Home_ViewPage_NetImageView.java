package com.jalrotix.SXS.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorsadex.SXS.util.CustomBitmapUtils;

/**
 * 显示网络图片的 ImageView：先查内存、本地缓存，没有再从网络下载
 */
public class Home_ViewPage_NetImageView extends ImageView {

	private CustomBitmapUtils bitmapUtils = new CustomBitmapUtils();

	public Home_ViewPage_NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		bitmapUtils.display(this, url);
	}
}
