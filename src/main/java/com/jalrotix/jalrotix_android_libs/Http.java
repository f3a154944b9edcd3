package com.jalrotix.jalrotix_android_libs;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 同步 POST：表单参数按 UTF-8 编码提交，返回响应的文本
 */
public class Http {

	private static final int TIMEOUT_IN_MILLIONS = 20000;

	public static String postRequest(final String urlStr, final Map<String, String> params) throws IOException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// Android refuses the network on the main thread, where the older screens call this and
			// use the reply at once: the exchange runs on a worker thread and is waited for.
			FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
				@Override
				public String call() throws IOException {
					return postRequest(urlStr, params);
				}
			});
			new Thread(task).start();
			try {
				return task.get();
			} catch (ExecutionException e) {
				throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
			conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
			conn.setUseCaches(false);
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append("&");
					}
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			}
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] bytes = body.toString().getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				result.write(buf, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
