package com.jalrotix.jalrotix_android_libs.Base;

import com.lorsadex.httplib.entity.base.HomePage_Entity;

import java.util.List;
import java.util.Map;

/**
 * 个人中心累计收益：data 数组中每一项的字段放在一个 Map 里
 */
public class Base_Accumulated_Income extends HomePage_Entity {
	private static final long serialVersionUID = 1L;
	private List<Map<String, String>> maps = null;

	public List<Map<String, String>> getMaps() {
		return maps;
	}

	public void setMaps(List<Map<String, String>> maps) {
		this.maps = maps;
	}
}
