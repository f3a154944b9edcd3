package com.jalrotix.jalrotix_android_libs.Base;

import com.lorsadex.httplib.entity.base.HomePage_Entity;

/**
 * 首页轮播图：code、num 和解密后的 data 数组
 */
public class Shouye_LunBoTu_info extends HomePage_Entity {
	private static final long serialVersionUID = 1L;
}
