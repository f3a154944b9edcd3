package com.jalrotix.jalrotix_android_libs.Base;

import com.lorsadex.httplib.entity.base.HomePage_Entity;

/**
 * 产品首页定期：code、num 和解密后的 data 数组
 */
public class Procude_Home_DQ extends HomePage_Entity {
	private static final long serialVersionUID = 1L;
}
