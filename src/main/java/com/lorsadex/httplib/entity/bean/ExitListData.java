package com.lorsadex.httplib.entity.bean;

/**
 * Holds one list row of twelve String fields, each null until set and returned exactly as stored.
 * The class converts nothing, so callers do all parsing and formatting.
 */
public class ExitListData {
    private String deal_no;
    private String accrual;
    private String bfb;
    /**
     * id and deal_id are separate fields with separate accessors, and setting one leaves the other
     * unchanged.
     */
    private String id;
    private String date;
    private String deal_term;
    private String in_date;
    /**
     * in_money is text; to total several rows, parse each with new BigDecimal(...), because "50" +
     * "20" concatenates to "5020".
     */
    private String in_money;
    private String deal_id;
    /**
     * state is compared as text; put the constant first in equals so that a missing state yields
     * false.
     */
    private String state;
    private String chmark;
    private String due_time;

    public String getAccrual() {
        return accrual;
    }

    public String getBfb() {
        return bfb;
    }

    public String getChmark() {
        return chmark;
    }

    public String getDate() {
        return date;
    }

    public String getDeal_no() {
        return deal_no;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public String getDeal_term() {
        return deal_term;
    }

    public String getDue_time() {
        return due_time;
    }

    public String getId() {
        return id;
    }

    public String getIn_date() {
        return in_date;
    }

    public String getIn_money() {
        return in_money;
    }

    public String getState() {
        return state;
    }

    public void setAccrual(String accrual) {
        this.accrual = accrual;
    }

    public void setBfb(String bfb) {
        this.bfb = bfb;
    }

    public void setChmark(String chmark) {
        this.chmark = chmark;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeal_no(String deal_no) {
        this.deal_no = deal_no;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public void setDeal_term(String deal_term) {
        this.deal_term = deal_term;
    }

    public void setDue_time(String due_time) {
        this.due_time = due_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
    }

    public void setIn_money(String in_money) {
        this.in_money = in_money;
    }

    public void setState(String state) {
        this.state = state;
    }
}
