/*
 * Holds four string values for one project entry, each with a plain getter and setter. None is
 * validated, so every value comes back exactly as it was set, including null.
 */
package com.lorsadex.httplib.entity;

/**
 * 项目管理
 */
public class Projectdate {
    private String loan_deal_no; //标的号
    private String invest_money; //投资金额
    private String agreement_url; // 服务协议
    private String info_url;  //项目介绍

    public String getLoan_deal_no() {
        return loan_deal_no;
    }

    public void setLoan_deal_no(String loan_deal_no) {
        this.loan_deal_no = loan_deal_no;
    }

    public String getInvest_money() {
        return invest_money;
    }

    /**
     * The value is stored as given, for example "1,000.00". Double.parseDouble would throw a
     * NumberFormatException on that text unless the comma is removed first.
     */
    public void setInvest_money(String invest_money) {
        this.invest_money = invest_money;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getInfo_url() {
        return info_url;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

}
