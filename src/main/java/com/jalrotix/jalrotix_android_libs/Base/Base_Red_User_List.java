package com.jalrotix.jalrotix_android_libs.Base;

import com.lorsadex.httplib.entity.base.HomePage_Entity;

import java.util.List;
import java.util.Map;

/**
 * The list and the two text fields are set independently, so allsum is never recomputed from the
 * list here.
 */
public class Base_Red_User_List extends HomePage_Entity{

	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the String fields, this starts as null rather than empty. Callers must null-check
	 * getList() before iterating it.
	 */
	private List<Map<String, String>>list=null;
	private String shuoming="";
	private String allsum="";
	/**
	 * @return the list
	 */
	public List<Map<String, String>> getList() {
		return list;
	}
	/**
	 * @param list the list to set
	 */
	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}
	/**
	 * @return the shuoming
	 */
	public String getShuoming() {
		return shuoming;
	}
	/**
	 * @param shuoming the shuoming to set
	 */
	public void setShuoming(String shuoming) {
		this.shuoming = shuoming;
	}
	/**
	 * @return the allsum
	 */
	public String getAllsum() {
		return allsum;
	}
	/**
	 * @param allsum the allsum to set
	 */
	public void setAllsum(String allsum) {
		this.allsum = allsum;
	}
}
