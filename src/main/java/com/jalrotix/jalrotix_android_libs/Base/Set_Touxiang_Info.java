package com.jalrotix.jalrotix_android_libs.Base;

import com.lorsadex.httplib.entity.base.HomePage_Entity;

/**
 * 个人中心设置头像：code、num 和解密后的 data 数组
 */
public class Set_Touxiang_Info extends HomePage_Entity {
	private static final long serialVersionUID = 1L;
}
