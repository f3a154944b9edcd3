package com.jalrotix.SXS.my.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jalrotix.SXS.SXSMian;
import com.jalrotix.util.PrefsUtils;

import org.json.JSONObject;

/**
 * 接口返回的异常处理：COD 为 104（登录失效或已在其他设备登录）时清除登录信息，
 * 提示返回的 MSG 并回到首页
 */
public class YiChang {

	public static void yichang(JSONObject object, Activity activity, String result) {
		if ("104".equals(object.optString("COD"))) {
			PrefsUtils.remove(activity, "id_key");
			PrefsUtils.remove(activity, "Mid");
			Toast.makeText(activity, object.optString("MSG"), Toast.LENGTH_SHORT).show();
			activity.startActivity(new Intent(activity, SXSMian.class));
		}
	}
}
