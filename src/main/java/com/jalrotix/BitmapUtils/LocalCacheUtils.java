package com.jalrotix.BitmapUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 图片的本地缓存：存在 SD 卡的 sxs_cache 目录下，文件名为图片地址的 MD5
 */
public class LocalCacheUtils {

	private static final File CACHE_DIR = new File(Environment.getExternalStorageDirectory(), "sxs_cache");

	public Bitmap getBitmapFromLocal(String url) {
		File file = file(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void setBitmap2Local(String url, Bitmap bitmap) {
		try {
			File file = file(url);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File file(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return new File(CACHE_DIR, String.format("%032x", new BigInteger(1, digest)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
