/*
 * Plain holder for one row's int icon, hangname, jine and ischeck values, with a getter and a
 * setter for each.
 */
package com.jalrotix.SXS.product;

public class TouziItem {
	int icon;
	String hangname;
	String jine;
	boolean ischeck;
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public String getHangname() {
		return hangname;
	}
	public void setHangname(String hangname) {
		this.hangname = hangname;
	}
	public String getJine() {
		return jine;
	}
	public void setJine(String jine) {
		this.jine = jine;
	}
	public boolean isIscheck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
