package com.jalrotix.jalrotix_android_libs_Utils;

import com.jalrotix.util.PhoneValidator;

/**
 * 手机号、登录密码的格式校验
 */
public class IdentityUtils {

	private static IdentityUtils identityUtils = null;

	public static IdentityUtils getInstance() {
		synchronized (IdentityUtils.class) {
			if (identityUtils == null) {
				identityUtils = new IdentityUtils();
			}
		}
		return identityUtils;
	}

	/**
	 * 是否为手机号
	 */
	public boolean checkPhone(String phone) {
		return PhoneValidator.getInstance().isMobileNumber(phone);
	}

	/**
	 * 登录密码：6-20位数字和英文字母
	 */
	public boolean sxs_password(String password) {
		return password != null && password.matches("[0-9a-zA-Z]{6,20}");
	}
}
