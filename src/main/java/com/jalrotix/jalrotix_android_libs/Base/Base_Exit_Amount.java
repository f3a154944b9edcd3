/*
 * Holds two string values on top of HomePage_Entity, each behind a plain getter and setter.
 */
package com.jalrotix.jalrotix_android_libs.Base;

import com.lorsadex.httplib.entity.base.HomePage_Entity;

public class Base_Exit_Amount extends HomePage_Entity{
	private static final long serialVersionUID = 1L;
	/**
	 * Both fields start as "" and are never parsed.
	 */
	private String perdayout="";
	private String mymoney="";
	public String getPerdayout() {
		return perdayout;
	}
	public void setPerdayout(String perdayout) {
		this.perdayout = perdayout;
	}
	public String getMymoney() {
		return mymoney;
	}
	public void setMymoney(String mymoney) {
		this.mymoney = mymoney;
	}
	
	

}
