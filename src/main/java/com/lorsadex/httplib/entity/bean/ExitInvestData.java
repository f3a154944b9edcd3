package com.lorsadex.httplib.entity.bean;

/**
 * Holds one record of thirteen String fields: money amounts, rates, several dates and flags.
 * Nothing here computes or checks them; each setter stores its argument as given, and each getter
 * returns it unchanged, or null if it was never set.
 */
public class ExitInvestData {
    private String deal_term;
    private String sum;
    /**
     * The flag is a String, so put the constant first in equals; a null field then yields false
     * rather than a NullPointerException.
     */
    private String is_exit;
    /**
     * Amounts are text: joining invest_money "100" and gains "5" with + gives "1005", so convert
     * each with new BigDecimal(...) before summing.
     */
    private String invest_money;
    private String gains;
    /**
     * rate and addrate are kept apart, and no field holds their total; a combined rate has to be
     * computed by the caller.
     */
    private String rate;
    private String addrate;
    private String over_date;
    private String hold_date;
    private String bearing_date;
    private String in_date;
    private String bfb;
    private String dq_number;

    public String getAddrate() {
        return addrate;
    }

    public String getBearing_date() {
        return bearing_date;
    }

    public String getBfb() {
        return bfb;
    }

    public String getDeal_term() {
        return deal_term;
    }

    public String getDq_number() {
        return dq_number;
    }

    public String getGains() {
        return gains;
    }

    public String getHold_date() {
        return hold_date;
    }

    public String getIn_date() {
        return in_date;
    }

    public String getInvest_money() {
        return invest_money;
    }

    public String getIs_exit() {
        return is_exit;
    }

    public String getOver_date() {
        return over_date;
    }

    public String getRate() {
        return rate;
    }

    public String getSum() {
        return sum;
    }

    public void setAddrate(String addrate) {
        this.addrate = addrate;
    }

    public void setBearing_date(String bearing_date) {
        this.bearing_date = bearing_date;
    }

    public void setBfb(String bfb) {
        this.bfb = bfb;
    }

    public void setDeal_term(String deal_term) {
        this.deal_term = deal_term;
    }

    public void setDq_number(String dq_number) {
        this.dq_number = dq_number;
    }

    public void setGains(String gains) {
        this.gains = gains;
    }

    public void setHold_date(String hold_date) {
        this.hold_date = hold_date;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
    }

    public void setInvest_money(String invest_money) {
        this.invest_money = invest_money;
    }

    public void setIs_exit(String is_exit) {
        this.is_exit = is_exit;
    }

    public void setOver_date(String over_date) {
        this.over_date = over_date;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
