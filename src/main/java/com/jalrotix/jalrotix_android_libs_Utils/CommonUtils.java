/*
 * Reads GIF data from a stream by creating a new CommonUtils_GifHelper on each call and returning
 * its frames or its GIF check.
 */
package com.jalrotix.jalrotix_android_libs_Utils;

import java.io.InputStream;

public class CommonUtils {
	public static CommonUtils_GifHelper.GifFrame[] getGif(InputStream is) {
		CommonUtils_GifHelper gf = new CommonUtils_GifHelper();
		int status = gf.read(is);
		// read() returns 0 on success
		if (status == 0) {
			CommonUtils_GifHelper.GifFrame[] ret = gf.getFrames();
			return ret;
		}
		// Any nonzero status from read gives null, so callers must handle a null frame array.
		return null;
	}

	public static boolean isGif(InputStream is) {
		CommonUtils_GifHelper gf = new CommonUtils_GifHelper();
		return gf.isGif(is);
	}
}
