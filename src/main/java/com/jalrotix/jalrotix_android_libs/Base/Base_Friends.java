package com.jalrotix.jalrotix_android_libs.Base;

import com.lorsadex.httplib.entity.base.HomePage_Entity;

import java.util.List;
import java.util.Map;

/**
 * 邀请的好友列表：data 数组中每一项的字段放在一个 Map 里
 */
public class Base_Friends extends HomePage_Entity {
	private static final long serialVersionUID = 1L;
	private List<Map<String, String>> list = null;

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}
}
