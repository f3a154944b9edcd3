/*
 * Holds one entry of money, bank and limit values, all stored as strings with no parsing or
 * validation. Each of the seventeen fields has exactly one getter and one setter that pass the
 * value straight through. The accessors appear in a different order from the fields, but the two
 * sets match one to one, so adding a field requires adding both of its accessors.
 */
package com.lorsadex.httplib.entity;

public class UserBankData {

    /**
     * incomeMoney, countMoney, crashMoney and feeMoney are independent strings. None is derived
     * from the others here, so a value read from countMoney is whatever was last set, even if it
     * does not agree with the other three.
     */
    private String incomeMoney;
    private String countMoney;

    private String crashMoney;
    private String feeMoney;
    /**
     * The bank fields (bankcard, bank_id, bankED, bankcode, bankname) are kept as text, so any
     * leading zeros or spaces survive unchanged.
     */
    private String bankcard;
    private String bank_id;
    private String bankED;

    private String bankcode;
    private String bankname;
    private String user_id;
    private String mobile;
    /**
     * nofee and cashlimit hold text. Any limit comparison must parse them first, and
     * Double.parseDouble on an unset (null) value throws a NullPointerException.
     */
    private String nofee;
    private String cashlimit;
    private String icon;
    private String micon;
    private String cashing;
    private String servicing;

    /**
     * Getters return fields untouched, so a field that was never set reads as null rather than an
     * empty string or zero.
     */
    public String getIncomeMoney() {
        return incomeMoney;
    }

    public String getCountMoney() {
        return countMoney;
    }

    public String getCrashMoney() {
        return crashMoney;
    }

    public String getFeeMoney() {
        return feeMoney;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getCashing() {
        return cashing;
    }

    public String getServicing() {
        return servicing;
    }

    public String getIcon() {
        return icon;
    }

    public String getMicon() {
        return micon;
    }

    public String getBankED() {
        return bankED;
    }

    public String getBank_id() {
        return bank_id;
    }

    public String getBankcode() {
        return bankcode;
    }

    public String getBankname() {
        return bankname;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNofee() {
        return nofee;
    }

    public String getCashlimit() {
        return cashlimit;
    }

    public void setIncomeMoney(String incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public void setCountMoney(String countMoney) {
        this.countMoney = countMoney;
    }

    public void setCrashMoney(String crashMoney) {
        this.crashMoney = crashMoney;
    }

    public void setFeeMoney(String feeMoney) {
        this.feeMoney = feeMoney;
    }

    public void setCashing(String cashing) {
        this.cashing = cashing;
    }

    public void setServicing(String servicing) {
        this.servicing = servicing;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMicon(String micon) {
        this.micon = micon;
    }

    public void setBankED(String bankED) {
        this.bankED = bankED;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNofee(String nofee) {
        this.nofee = nofee;
    }

    public void setCashlimit(String cashlimit) {
        this.cashlimit = cashlimit;
    }
}
