/*
 * Adds user account fields to the code, num and JSON data inherited from HomePage_Entity, so one
 * serializable object carries both the envelope and the user's details. Every field here is a
 * String that starts as an empty string, so a getter returns "" rather than null until a setter
 * stores null.
 */
package com.lorsadex.httplib.entity.base;

public class Base_User_Parameter extends HomePage_Entity {

	/**
	 * Java serialization writes these subclass fields by default, while the parent's private
	 * writeObject handles only the parent's part.
	 */
	private static final long serialVersionUID = 1L;

	private String id = "";                 // id

	private String real_name = "";          // 真实姓名

	private String moblie = "";             // 手机号

	private String idcard = "";             // 身份证号

	private String idcard_true = "";        // 是否认证

	private String canlogin = "";           // 用户状态

	/**
	 * The amount is text, so compareTo ranks "90" above "100"; parse it before any arithmetic or
	 * comparison.
	 */
	private String cashing = "";            // 可提现金额

	private String bankcardnum = "";        // 银行卡数量

	private String haspaypwd = "";          // 是否有支付密码
	
	public String getBankcardnum() {
		return bankcardnum;
	}

	public String getCanlogin() {
		return canlogin;
	}

	public String getCashing() {
		return cashing;
	}

	public String getHaspaypwd() {
		return haspaypwd;
	}

	public String getId() {
		return id;
	}

	public String getIdcard() {
		return idcard;
	}
	
	public String getIdcard_true() {
		return idcard_true;
	}

	public String getMoblie() {
		return moblie;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setBankcardnum(String bankcardnum) {
		this.bankcardnum = bankcardnum;
	}
	
	public void setCanlogin(String canlogin) {
		this.canlogin = canlogin;
	}
	
	public void setCashing(String cashing) {
		this.cashing = cashing;
	}

	public void setHaspaypwd(String haspaypwd) {
		this.haspaypwd = haspaypwd;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	
	public void setIdcard_true(String idcard_true) {
		this.idcard_true = idcard_true;
	}

	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

}
