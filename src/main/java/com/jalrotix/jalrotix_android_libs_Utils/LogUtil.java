/*
 * Wraps android.util.Log so that nothing is written unless the static isDebug flag is true. Most
 * methods log under the fixed TAG and ignore the tag argument; the two-argument e is the only one
 * that uses the caller's tag.
 */
package com.jalrotix.jalrotix_android_libs_Utils;

import android.util.Log;

/**
 * 
 * Log输出，isDebug为false时不输出log
 *
 */
public class LogUtil {
	
	private static final String TAG = "smartLife";
	
	public static final boolean isDeveloper = false;
	
	
	/**
	 * Public and mutable, so setting it true at runtime enables every method at once.
	 */
	public static boolean isDebug = false;
	
	
	public static void v(String tag, String msg) {
		if (isDebug) {
			Log.v(TAG, msg);
		}
	}
	
	public static void v(String tag, String msg, Throwable tr ) {
		if (isDebug) {
			Log.v(TAG, msg, tr);
		}
	}
	
	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}
	
	public static void d(String tag, String msg, Throwable tr ) {
		if (isDebug) {
			Log.d(TAG, msg, tr);
		}
	}
	
	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(TAG, msg);
		}
	}
	
	public static void i(String tag, String msg, Throwable tr ) {
		if (isDebug) {
			Log.i(TAG, msg, tr);
		}
	}
	
	public static void w(String tag, String msg) {
		if (isDebug) {
			Log.w(TAG, msg);
		}
	}
	
	public static void w(String tag, String msg, Throwable tr ) {
		if (isDebug) {
			Log.w(TAG, msg, tr);
		}
	}
	
	public static void e(String tag, String msg) {
		// Entries from this method carry the caller's tag, so a filter on TAG alone misses them.
		if (isDebug) {
			Log.e(tag, msg);
		}
	}
	
	public static void e(String tag, String msg, Throwable tr ) {
		if (isDebug) {
			Log.e(TAG, msg, tr);
		}
	}
}
