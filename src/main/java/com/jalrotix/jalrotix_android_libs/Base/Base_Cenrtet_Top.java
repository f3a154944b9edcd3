/*
 * Stores eleven string fields on top of HomePage_Entity, each reached through its own getter and
 * setter with no checks, parsing or links between fields.
 */
package com.jalrotix.jalrotix_android_libs.Base;

import com.lorsadex.httplib.entity.base.HomePage_Entity;

public class Base_Cenrtet_Top extends HomePage_Entity{
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as an empty string, so a getter on a fresh object returns "" rather than
	 * null; a setter stores whatever it is given, null included.
	 */
	private String id="";
	/**
	 * Amounts and counts are kept as text exactly as received, so no numeric range or format is
	 * enforced here, and callers must parse them before doing arithmetic.
	 */
	private String load_earnings="";
	private String total_money="";
	private String lock_money="";
	private String need_repay_amount="";
	private String money="";
	private String yesterday="";
	private String idcardpassed="";
	private String real_name="";
	private String mobile="";
	private String bankcardnum="";
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLoad_earnings() {
		return load_earnings;
	}
	public void setLoad_earnings(String load_earnings) {
		this.load_earnings = load_earnings;
	}
	
	public String getTotal_money() {
		return total_money;
	}
	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}
	public String getLock_money() {
		return lock_money;
	}
	public void setLock_money(String lock_money) {
		this.lock_money = lock_money;
	}
	public String getNeed_repay_amount() {
		return need_repay_amount;
	}
	public void setNeed_repay_amount(String need_repay_amount) {
		this.need_repay_amount = need_repay_amount;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getYesterday() {
		return yesterday;
	}
	public void setYesterday(String yesterday) {
		this.yesterday = yesterday;
	}
	public String getIdcardpassed() {
		return idcardpassed;
	}
	public void setIdcardpassed(String idcardpassed) {
		this.idcardpassed = idcardpassed;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getBankcardnum() {
		return bankcardnum;
	}
	public void setBankcardnum(String bankcardnum) {
		this.bankcardnum = bankcardnum;
	}
	
}
