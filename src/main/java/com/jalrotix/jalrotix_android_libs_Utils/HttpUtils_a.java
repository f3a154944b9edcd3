/*
 * Holds one shared AsyncHttpClient with a 20-second timeout, a singleton accessor, a helper that
 * posts a flag to a Handler, and two Base64 decoders. The string decoder returns UTF-8 text, while
 * the byte decoder returns raw bytes.
 */
package com.jalrotix.jalrotix_android_libs_Utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;

public class HttpUtils_a {
	/** HttpUtils */ 
	private static HttpUtils_a httpUtils = null;
    /**
     * Static, so every caller shares this client and its timeout setting.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private Object object = new Object();
    
    private HttpUtils_a() {
    	
    }
    
    /**
     * 
     * 获取HttpUtils_a单例
     * 
     * @Title: getInstance 
     * @return
     * @return HttpUtils_a    返回类型 
     */
    public static HttpUtils_a getInstance() { 
		synchronized (HttpUtils_a.class){ 
			if (httpUtils == null) { 
				httpUtils = new HttpUtils_a(); 
			}
		} 
		return httpUtils; 
	}
    
    static {
        // The value is in milliseconds, so requests wait up to 20 seconds.
        client.setTimeout(20000);
    }
    
    /**
     * 
     * @Title: sendMsg
     * @param mHandler
     * @param flag    参数
     * @return void    返回类型
     */
    private void sendMsg(Handler mHandler, int flag) {

		Message msg = new Message();
		// The receiving Handler tells events apart only by this what value.
		msg.what = flag;
		mHandler.sendMessage(msg);
	}
  
    
    /**
     * Base64解码
     * @param decodeValue
     * @return
     */
    public static String base64Decode(String decodeValue) {
        // Null or empty input returns null, not an empty string.
        if (TextUtils.isEmpty(decodeValue)) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and it is not caught
        // here.
        byte[] bt = Base64.decode(decodeValue, Base64.DEFAULT);
        String tempStr = null;
        try {
            // For example "aGk=" decodes to the bytes of "hi"; if UTF-8 were unavailable the
            // method would return null.
            tempStr = new String(bt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return tempStr;
    }
    
    
    /**
     * Base64解码
     * @param decodeValue
     * @return
     */
    public static byte[] base64Decode(byte[] decodeValue) {
      
        // Unlike the string version, there is no empty check before decoding.
        byte[] bt = Base64.decode(decodeValue, Base64.DEFAULT);
       
        return bt;
    }
}
