package com.jalrotix.jalrotix_android_libs.Base;

import java.io.Serializable;

/**
 * Filled by Http_JSON.getJSON. If parsing stops early, the remaining fields keep their
 * empty-string defaults, so an empty lognum or regnum can mean the response was only partly read.
 */
public class Entity_Start_Up implements Serializable{


	/**
	 * Changing this value breaks deserialization of objects written under the old value.
	 */
	private static final long serialVersionUID = 1L;
	
	private String code="";
	private String mid="";
	private String auth="";
	private String lognum="";
	private String regnum="";
	
	/**
	 * @return the lognum
	 */
	public String getLognum() {
		return lognum;
	}
	/**
	 * @param lognum the lognum to set
	 */
	public void setLognum(String lognum) {
		this.lognum = lognum;
	}
	/**
	 * @return the regnum
	 */
	public String getRegnum() {
		return regnum;
	}
	/**
	 * @param regnum the regnum to set
	 */
	public void setRegnum(String regnum) {
		this.regnum = regnum;
	}
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @return the mid
	 */
	public String getMid() {
		return mid;
	}
	/**
	 * @param mid the mid to set
	 */
	public void setMid(String mid) {
		this.mid = mid;
	}
	/**
	 * @return the auth
	 */
	public String getAuth() {
		return auth;
	}
	/**
	 * @param auth the auth to set
	 */
	public void setAuth(String auth) {
		this.auth = auth;
	}
	
}
