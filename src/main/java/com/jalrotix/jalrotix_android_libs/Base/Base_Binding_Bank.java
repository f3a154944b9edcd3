package com.jalrotix.jalrotix_android_libs.Base;

import com.lorsadex.httplib.entity.base.HomePage_Entity;

import java.util.List;
import java.util.Map;

/**
 * 绑定银行卡：data 数组中每一项的字段放在一个 Map 里
 */
public class Base_Binding_Bank extends HomePage_Entity {
	private static final long serialVersionUID = 1L;
	private List<Map<String, String>> maps = null;

	public void setMaps(List<Map<String, String>> maps) {
		this.maps = maps;
	}
}
