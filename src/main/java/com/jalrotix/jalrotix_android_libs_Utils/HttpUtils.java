package com.jalrotix.jalrotix_android_libs_Utils;

import com.jalrotix.jalrotix_android_libs.Http;

import java.util.HashMap;
import java.util.Map;

import jalrotix_android_libs_Handler.ShortConnectionResponseDAO;

/**
 * 异步 POST：在新线程里发请求，结果交给 CallBack（仍在该线程上）；
 * 网络出错时直接回调 dao.onFail
 */
public class HttpUtils {

	public interface CallBack {
		void onRequestComplete(ShortConnectionResponseDAO dao, String result);
	}

	/**
	 * 提交一个表单字段 key=value，key 为空时不带请求体
	 */
	public static void doPostAsyn(ShortConnectionResponseDAO dao, String urlStr, String key, String value,
			CallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		if (key != null && !key.equals("")) {
			params.put(key, value);
		}
		doPostAsynHttp(dao, urlStr, params, callBack);
	}

	/**
	 * 提交一个表单字段 key=value
	 */
	public static void doPostAsyn1(ShortConnectionResponseDAO dao, String urlStr, String key, String value,
			CallBack callBack) {
		doPostAsyn(dao, urlStr, key, value, callBack);
	}

	/**
	 * 提交表单，params 为 null 时不带请求体
	 */
	public static void doPostAsynHttp(final ShortConnectionResponseDAO dao, final String urlStr,
			final Map<String, String> params, final CallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				dao.onStart();
				try {
					String result = Http.postRequest(urlStr, params);
					callBack.onRequestComplete(dao, result);
				} catch (Exception e) {
					e.printStackTrace();
					dao.onFail(e);
				}
				dao.onFinish();
			}
		}.start();
	}

	/**
	 * 取网页内容：地址为 urlStr 加上 path，不带请求体
	 */
	public static void doPostAsynHttpWebView(ShortConnectionResponseDAO dao, String urlStr, String path,
			CallBack callBack) {
		doPostAsynHttp(dao, urlStr + path, null, callBack);
	}
}
