/*
 * Holds four investment amounts as package-private strings with a getter and setter each;
 * InvestmentDatalist1 carries the same four plus two red-packet fields.
 */
package com.lorsadex.httplib.entity;

public class InvestmentDatalist {

    /**
     * Limits are text, so checking money against them means parsing all three; comparing the
     * strings directly would put "50" above "100".
     */
    String  minloanmoney;//起投金额
    String maxloanmoney;    //最高投资金额
    String useredmoney;
    String money;

    public String getMaxloanmoney() {
        return maxloanmoney;
    }

    public String getMinloanmoney() {
        return minloanmoney;
    }

    public String getMoney() {
        return money;
    }

    public String getUseredmoney() {
        return useredmoney;
    }

    public void setMaxloanmoney(String maxloanmoney) {
        this.maxloanmoney = maxloanmoney;
    }

    public void setMinloanmoney(String minloanmoney) {
        this.minloanmoney = minloanmoney;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setUseredmoney(String useredmoney) {
        this.useredmoney = useredmoney;
    }
}
