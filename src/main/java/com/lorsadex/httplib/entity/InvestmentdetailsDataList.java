/*
 * Holds one bank-card row as seven package-private strings with a getter and setter each.
 */
package com.lorsadex.httplib.entity;

public class InvestmentdetailsDataList {

    String bankED;
    /**
     * bankcard and mobile are text, so leading zeros and any formatting are kept as set; numeric
     * types would lose them.
     */
    String bankcard;
    String bankname;
    /**
     * bank_id and bankname are set separately; nothing here checks that they describe the same
     * bank.
     */
    String bank_id;
    /**
     * icon is kept as a plain string and is not checked here.
     */
    String icon;
    String mobile;
    String servicing;

    public String getBankED() {
        return bankED;
    }

    public String getBank_id() {
        return bank_id;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getBankname() {
        return bankname;
    }

    public String getIcon() {
        return icon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getServicing() {
        return servicing;
    }

    public void setBankED(String bankED) {
        this.bankED = bankED;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setServicing(String servicing) {
        this.servicing = servicing;
    }
}
