package com.jalrotix.permissiongen_utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：未授予的权限交给系统申请，结果回来后调用该 Activity 里
 * 带 @PermissionSuccess 或 @PermissionFail（requestCode 相同）注解的方法
 */
public class PermissionGen {
	private Activity activity;
	private int requestCode;
	private String[] permissions;

	private PermissionGen(Activity activity) {
		this.activity = activity;
	}

	public static PermissionGen with(Activity activity) {
		return new PermissionGen(activity);
	}

	public PermissionGen addRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public PermissionGen permissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	public void request() {
		requestPermissions(activity, requestCode, permissions);
	}

	public static void needPermission(Activity activity, int requestCode, String permission) {
		requestPermissions(activity, requestCode, new String[]{permission});
	}

	private static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
		if (Build.VERSION.SDK_INT < 23) {
			invoke(activity, PermissionSuccess.class, requestCode);
			return;
		}
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			invoke(activity, PermissionSuccess.class, requestCode);
		} else {
			activity.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
		}
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		if (ValidateUtil.verifyGrants(grantResults)) {
			invoke(activity, PermissionSuccess.class, requestCode);
		} else {
			invoke(activity, PermissionFail.class, requestCode);
		}
	}

	/**
	 * 调用带有该注解且 requestCode 相同的方法（可以是 private）
	 */
	private static void invoke(Activity activity, Class<? extends Annotation> annotation, int requestCode) {
		for (Method method : activity.getClass().getDeclaredMethods()) {
			Annotation a = method.getAnnotation(annotation);
			int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode()
					: a instanceof PermissionFail ? ((PermissionFail) a).requestCode() : -1;
			if (a != null && code == requestCode) {
				try {
					method.setAccessible(true);
					method.invoke(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
