package com.jalrotix.BitmapUtils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrotix.SXS.my.view.Tupianzhuanurl;

/**
 * 从网络下载图片：下载完成后显示在 ImageView 上（期间该 ImageView 没有换成别的地址），
 * 并存入本地和内存缓存
 */
public class NetCacheUtils {

	private LocalCacheUtils localCacheUtils = new LocalCacheUtils();
	private MemoryCacheUtils memoryCacheUtils = new MemoryCacheUtils();

	public void getBitmapFromNet(final ImageView ivPic, final String url) {
		ivPic.setTag(url);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return Tupianzhuanurl.returnBitMap(url);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					if (url.equals(ivPic.getTag())) {
						ivPic.setImageBitmap(bitmap);
					}
					localCacheUtils.setBitmap2Local(url, bitmap);
					memoryCacheUtils.setBitmap2Memory(url, bitmap);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
