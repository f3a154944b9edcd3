/*
 * Holds one investment row of thirty-seven private String fields, each with exactly one public
 * getter and one public setter. The accessors run alphabetically by field name, not in declaration
 * order. Every value, whether an amount, rate, date or flag, stays text and is null until its
 * setter runs, so callers parse and null-check on their own.
 */
package com.lorsadex.httplib.entity;

public class ExitlistDate {

    /**
     * addbenchmark and benchmark are separate strings and nothing here combines them, so a total
     * rate, for example "8" plus "1.5" giving 9.5, is worked out by parsing both.
     */
    private String addbenchmark;
    private String user_id;
    /**
     * deal_term is text; any arithmetic on a term needs it parsed first, and parsing null throws.
     */
    private String deal_term;
    private String benchmark;
    /**
     * state is a String here, so status checks compare text and need equals rather than ==.
     */
    private String state;
    private String tag;
    /**
     * in_date, in_time, due_time, date and locktime are all kept as text; ordering rows by time
     * needs them parsed, since string order only matches time order when every value has the same
     * fixed-width format.
     */
    private String in_date;
    private String due_time;
    /**
     * in_money, allocation_money, redpack_money, accrual and surplus are amounts held as text;
     * adding "100" and "5" as strings gives "1005", so parse before any sum.
     */
    private String in_money;
    private String progress;
    private String date;
    private String chmark;
    private String allocation;
    private String id;
    private String bfb;
    private String deal_id;
    private String accrual;
    private String dayormon;
    /**
     * rate, rate_cycle, had_rate_cycle and cycle_days are separate strings; nothing here derives
     * one from another.
     */
    private String rate;
    private String surplus;
    private String allocation_money;
    /**
     * order_no and trans_no are independent strings; nothing here links or checks them.
     */
    private String order_no;
    private String deal_type;
    private String rate_cycle;
    private String cycle_days;
    private String allocation_state;
    private String invesed;
    /**
     * redpack_ids is one String, not a list; splitting it into single ids is left to the caller.
     */
    private String redpack_ids;
    private String redpack_money;
    private String in_time;
    private String trans_no;
    private String had_rate_cycle;
    private String locktime;
    /**
     * is_exit and locking are flags stored as text, so tests compare strings and a missing value
     * reads as null, not false.
     */
    private String is_exit;
    private String locking;
    /**
     * deal_no sits beside deal_id as its own field; setting one leaves the other unchanged.
     */
    private String deal_no;
    private String pay_interface;

    /**
     * Getters and setters below follow alphabetical order; to pair a field with its accessors,
     * search by the field name.
     */
    public String getAccrual() {
        return accrual;
    }

    public String getAddbenchmark() {
        return addbenchmark;
    }

    public String getAllocation() {
        return allocation;
    }

    public String getAllocation_money() {
        return allocation_money;
    }

    public String getAllocation_state() {
        return allocation_state;
    }

    public String getBenchmark() {
        return benchmark;
    }

    public String getBfb() {
        return bfb;
    }

    public String getChmark() {
        return chmark;
    }

    public String getCycle_days() {
        return cycle_days;
    }

    public String getDate() {
        return date;
    }

    public String getDayormon() {
        return dayormon;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public String getDeal_no() {
        return deal_no;
    }

    public String getDeal_term() {
        return deal_term;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public String getDue_time() {
        return due_time;
    }

    public String getHad_rate_cycle() {
        return had_rate_cycle;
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

    public String getIn_time() {
        return in_time;
    }

    public String getInvesed() {
        return invesed;
    }

    public String getIs_exit() {
        return is_exit;
    }

    public String getLocking() {
        return locking;
    }

    public String getLocktime() {
        return locktime;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_interface() {
        return pay_interface;
    }

    public String getProgress() {
        return progress;
    }

    public String getRate() {
        return rate;
    }

    public String getRate_cycle() {
        return rate_cycle;
    }

    public String getRedpack_ids() {
        return redpack_ids;
    }

    public String getRedpack_money() {
        return redpack_money;
    }

    public String getState() {
        return state;
    }

    public String getSurplus() {
        return surplus;
    }

    public String getTag() {
        return tag;
    }

    public String getTrans_no() {
        return trans_no;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAccrual(String accrual) {
        this.accrual = accrual;
    }

    public void setAddbenchmark(String addbenchmark) {
        this.addbenchmark = addbenchmark;
    }

    public void setAllocation(String allocation) {
        this.allocation = allocation;
    }

    public void setAllocation_money(String allocation_money) {
        this.allocation_money = allocation_money;
    }

    public void setAllocation_state(String allocation_state) {
        this.allocation_state = allocation_state;
    }

    public void setBenchmark(String benchmark) {
        this.benchmark = benchmark;
    }

    public void setBfb(String bfb) {
        this.bfb = bfb;
    }

    public void setChmark(String chmark) {
        this.chmark = chmark;
    }

    public void setCycle_days(String cycle_days) {
        this.cycle_days = cycle_days;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayormon(String dayormon) {
        this.dayormon = dayormon;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public void setDeal_no(String deal_no) {
        this.deal_no = deal_no;
    }

    public void setDeal_term(String deal_term) {
        this.deal_term = deal_term;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    public void setDue_time(String due_time) {
        this.due_time = due_time;
    }

    public void setHad_rate_cycle(String had_rate_cycle) {
        this.had_rate_cycle = had_rate_cycle;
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

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    /**
     * The method name keeps the field's spelling invesed, so bean property names built from
     * accessors match the field.
     */
    public void setInvesed(String invesed) {
        this.invesed = invesed;
    }

    public void setIs_exit(String is_exit) {
        this.is_exit = is_exit;
    }

    public void setLocking(String locking) {
        this.locking = locking;
    }

    public void setLocktime(String locktime) {
        this.locktime = locktime;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_interface(String pay_interface) {
        this.pay_interface = pay_interface;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRate_cycle(String rate_cycle) {
        this.rate_cycle = rate_cycle;
    }

    public void setRedpack_ids(String redpack_ids) {
        this.redpack_ids = redpack_ids;
    }

    public void setRedpack_money(String redpack_money) {
        this.redpack_money = redpack_money;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTrans_no(String trans_no) {
        this.trans_no = trans_no;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
