package com.jalrotix.BitmapUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片的内存缓存（所有实例共用，最多占可用内存的八分之一）
 */
public class MemoryCacheUtils {

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	public Bitmap getBitmapFromMemory(String url) {
		return CACHE.get(url);
	}

	public void setBitmap2Memory(String url, Bitmap bitmap) {
		CACHE.put(url, bitmap);
	}
}
