/*
 * Fills an ImageView from a three-level cache: memory first, then local storage, then the network.
 * A placeholder is set before the lookup. A local hit is copied into memory so later calls find it
 * sooner, and a miss hands the view to NetCacheUtils to load.
 */
package com.lorsadex.SXS.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalrotix.BitmapUtils.LocalCacheUtils;
import com.jalrotix.BitmapUtils.MemoryCacheUtils;
import com.jalrotix.BitmapUtils.NetCacheUtils;
import com.jalrotix.SXS.R;

public class CustomBitmapUtils {
	private NetCacheUtils netCacheUtils=new NetCacheUtils();
	private LocalCacheUtils localCacheUtils=new LocalCacheUtils();
	private MemoryCacheUtils memoryCacheUtils=new MemoryCacheUtils();
	private Bitmap bitmap;
	public  CustomBitmapUtils() {
		super();

	}
	public void display(final ImageView ivPic, final String url){
		ivPic.setImageResource(R.drawable.sxs_home_banner);
		ivPic.setBackgroundResource(R.drawable.popback);
		if ((bitmap=memoryCacheUtils.getBitmapFromMemory(url))!=null) {
			ivPic.setImageBitmap(bitmap);
			ivPic.setBackgroundResource(R.drawable.popback);
		}
		else if((bitmap=localCacheUtils.getBitmapFromLocal(url))!=null){
			ivPic.setImageBitmap(bitmap);
			memoryCacheUtils.setBitmap2Memory(url, bitmap);
		}else{
			netCacheUtils.getBitmapFromNet(ivPic, url);
			ivPic.setBackgroundResource(R.drawable.popback);
		}
	}
}
