package com.jalrotix.jalrotix_android_libs.Base;

import com.lorsadex.httplib.entity.base.HomePage_Entity;

/**
 * 发现页最新消息：code、num 和解密后的 data 数组
 */
public class Find_ZXXX_info extends HomePage_Entity {
	private static final long serialVersionUID = 1L;
}
