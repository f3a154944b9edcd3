/*
 * Carries one entry's money totals and account details as fourteen strings, none parsed, checked
 * or derived from another. The accessors are straight pass-throughs. One pair is named differently
 * from its field: getLuck_money and setLuck_money read and write lucky_money. Because of that,
 * code that finds properties through accessors sees "luck_money", while code that reads fields
 * sees "lucky_money".
 */
package com.lorsadex.httplib.entity;

public class YesterdayGainsAmountData {

    /**
     * total_money is stored on its own and is not computed from money, lock_money, rebate or the
     * other amounts. A reader gets whatever text was last set, and that may not match their sum.
     */
    private String total_money;
    private String money;
    private String load_earnings;
    private String need_repay_amount;
    private String lock_money;
    private String rebate;
    /**
     * This field is reached only through getLuck_money and setLuck_money; renaming the field alone
     * leaves those method names unchanged, and renaming the methods changes the bean property
     * name.
     */
    private String lucky_money;
    private String id;
    private String bankcardnum;
    private String real_name;
    private String yesterday;
    /**
     * idcardpassed is a separate name from idcard_true in UserinfoData and UserParameterData. Code
     * that copies values between these types must map the two names by hand.
     */
    private String idcardpassed;
    private String mobile;
    private String haspaypwd;

    /**
     * Getters return fields unchanged, so any amount that was never set reads as null. Parsing it,
     * for example with Double.parseDouble, then throws before any arithmetic runs.
     */
    public String getHaspaypwd() {
        return haspaypwd;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdcardpassed() {
        return idcardpassed;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getMoney() {
        return money;
    }

    public String getLoad_earnings() {
        return load_earnings;
    }

    public String getNeed_repay_amount() {
        return need_repay_amount;
    }

    public String getLock_money() {
        return lock_money;
    }

    public String getRebate() {
        return rebate;
    }

    public String getLuck_money() {
        return lucky_money;
    }

    public String getId() {
        return id;
    }

    public String getBankcardnum() {
        return bankcardnum;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getYesterday() {
        return yesterday;
    }

    /**
     * Setters overwrite their field with the given text as is, including null or empty values.
     */
    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setLoad_earnings(String load_earnings) {
        this.load_earnings = load_earnings;
    }

    public void setNeed_repay_amount(String need_repay_amount) {
        this.need_repay_amount = need_repay_amount;
    }

    public void setLock_money(String lock_money) {
        this.lock_money = lock_money;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setLuck_money(String lucky_money) {
        this.lucky_money = lucky_money;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBankcardnum(String bankcardnum) {
        this.bankcardnum = bankcardnum;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }

    public void setIdcardpassed(String idcardpassed) {
        this.idcardpassed = idcardpassed;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setHaspaypwd(String haspaypwd) {
        this.haspaypwd = haspaypwd;
    }
}
