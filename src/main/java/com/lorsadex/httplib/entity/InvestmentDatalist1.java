/*
 * Holds six package-private strings: the four amounts of InvestmentDatalist plus a red-packet id
 * and amount, each with a getter and setter. The two classes are unrelated by inheritance, so code
 * handling both must read each type separately.
 */
package com.lorsadex.httplib.entity;

public class InvestmentDatalist1 {

    String minloanmoney;   //起投金额
    String maxloanmoney;    //最高投资金额
    /**
     * redpackid and redpackmoney are set independently; nothing here keeps them consistent, so one
     * can be null while the other is set.
     */
    String redpackid;       // 红包ID
    String redpackmoney;    //红包金额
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

    public String getRedpackid() {
        return redpackid;
    }

    public String getRedpackmoney() {
        return redpackmoney;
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

    public void setRedpackid(String redpackid) {
        this.redpackid = redpackid;
    }

    public void setRedpackmoney(String redpackmoney) {
        this.redpackmoney = redpackmoney;
    }

    public void setUseredmoney(String useredmoney) {
        this.useredmoney = useredmoney;
    }
}
