/*
 * Holds one row's thirteen string values, each with a getter and setter pair. Nothing links the
 * fields: redpackmoney and redpackid are set separately. allmoney is not computed from money,
 * addrate or redpackmoney.
 */
package com.lorsadex.httplib.entity;

public class RegularRenewalDatelist {
    private String id;    //id
    private String dq_id;    //dq_id
    private String deal_no;    //标的编号
    private String rate;    //利率
    private String deal_term;    //期限
    /**
     * Compare this with min_money only after parsing both. As strings, "500".compareTo("1000") is
     * positive, so text order would treat 500 as the larger.
     */
    private String money;    //金额
    /**
     * defaulte is text, not a boolean. Boolean.parseBoolean returns true only for "true", ignoring
     * case, so a value such as "1" would read as false.
     */
    private String defaulte;   //是否为起投标
    private String state;    //状态
    /**
     * Set independently of redpackid, so either one can be null while the other is set. Code that
     * pairs them must set both.
     */
    private String redpackmoney;    //可使用红包金额
    private String redpackid;    //可使用红包id
    private String min_money;    //起投金额

    private String addrate; //可加息金额

    private String allmoney; //总金额


    public String getAddrate() {
        return addrate;
    }

    public void setAddrate(String addrate) {
        this.addrate = addrate;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDq_id() {
        return dq_id;
    }

    public void setDq_id(String dq_id) {
        this.dq_id = dq_id;
    }

    public String getDeal_no() {
        return deal_no;
    }

    public void setDeal_no(String deal_no) {
        this.deal_no = deal_no;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDeal_term() {
        return deal_term;
    }

    public void setDeal_term(String deal_term) {
        this.deal_term = deal_term;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDefaulte() {
        return defaulte;
    }

    public void setDefaulte(String defaulte) {
        this.defaulte = defaulte;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRedpackmoney() {
        return redpackmoney;
    }

    public void setRedpackmoney(String redpackmoney) {
        this.redpackmoney = redpackmoney;
    }

    public String getRedpackid() {
        return redpackid;
    }

    public void setRedpackid(String redpackid) {
        this.redpackid = redpackid;
    }

    public String getMin_money() {
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }
}
