/*
 * Holds one product row as thirty-one String fields with a public getter and setter for each. The
 * fields carry no access modifier, so other classes in this package can read or change them
 * directly, skipping the accessors. Every value, including amounts, rates and times, is kept as
 * text; callers parse what they need and must handle null for any field never set.
 */
package com.lorsadex.httplib.entity;

public class CurrentProductData {
    /**
     * id is text; two rows with equal ids compare equal only through equals, not ==.
     */
    String id;
    String lock_time;
    String lock_time_type;
    String sign;
    String tipB;
    String state;
    String sort;
    String time_limit;
    /**
     * benchmark and addbenchmark are kept apart and nothing here sums them, so a combined rate
     * means parsing both, for example "8" and "1.5" giving 9.5.
     */
    String benchmark;//基准利率
    String addbenchmark;//加息利率
    String deal_no;
    String limit_type;
    String modify;
    String matching;
    /**
     * min_money and max_money are strings; comparing an amount against them needs both parsed
     * first, since text comparison would rank "50" above "100".
     */
    String min_money;
    String max_money;
    String no_repeat;
    String is_hot;
    String per_money;
    /**
     * match_progress is text as well; parsing fails on null or non-numeric values, so check before
     * converting.
     */
    String match_progress;
    String creat_time;
    String timeO;
    String timeE;
    String timeC;
    String push_time;
    String push_date;
    String load_money;
    String is_new;
    String tool_money;


    /**
     * Accessors run alphabetically by field name rather than in declaration order.
     */
    public String getAddbenchmark() {
        return addbenchmark;
    }

    public String getBenchmark() {
        return benchmark;
    }

    public String getCreat_time() {
        return creat_time;
    }

    public String getDeal_no() {
        return deal_no;
    }

    /**
     * Returns end_time, declared just below; Java methods may use fields declared after them, so
     * its position has no effect.
     */
    public String getEnd_time() {
        return end_time;
    }

    /**
     * Declared among the getters rather than with the other fields; it still gets default null and
     * package access like them.
     */
    String end_time;

    public String getId() {
        return id;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getLimit_type() {
        return limit_type;
    }

    public String getLoad_money() {
        return load_money;
    }

    public String getLock_time() {
        return lock_time;
    }

    public String getLock_time_type() {
        return lock_time_type;
    }

    public String getMatch_progress() {
        return match_progress;
    }

    public String getMatching() {
        return matching;
    }

    public String getMax_money() {
        return max_money;
    }

    public String getMin_money() {
        return min_money;
    }

    public String getModify() {
        return modify;
    }

    public String getNo_repeat() {
        return no_repeat;
    }

    public String getPer_money() {
        return per_money;
    }

    public String getPush_date() {
        return push_date;
    }

    public String getPush_time() {
        return push_time;
    }

    /**
     * Returns reta, whose field is declared at the end of the class.
     */
    public String getReta() {
        return reta;
    }

    public String getSign() {
        return sign;
    }

    public String getSort() {
        return sort;
    }

    public String getState() {
        return state;
    }

    public String getTimeC() {
        return timeC;
    }

    public String getTimeE() {
        return timeE;
    }

    public String getTimeO() {
        return timeO;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public String getTipB() {
        return tipB;
    }

    public String getTool_money() {
        return tool_money;
    }

    public void setAddbenchmark(String addbenchmark) {
        this.addbenchmark = addbenchmark;
    }

    public void setBenchmark(String benchmark) {
        this.benchmark = benchmark;
    }

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
    }

    public void setDeal_no(String deal_no) {
        this.deal_no = deal_no;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setLimit_type(String limit_type) {
        this.limit_type = limit_type;
    }

    public void setLoad_money(String load_money) {
        this.load_money = load_money;
    }

    public void setLock_time(String lock_time) {
        this.lock_time = lock_time;
    }

    public void setLock_time_type(String lock_time_type) {
        this.lock_time_type = lock_time_type;
    }

    public void setMatch_progress(String match_progress) {
        this.match_progress = match_progress;
    }

    public void setMatching(String matching) {
        this.matching = matching;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

    public void setModify(String modify) {
        this.modify = modify;
    }

    public void setNo_repeat(String no_repeat) {
        this.no_repeat = no_repeat;
    }

    public void setPer_money(String per_money) {
        this.per_money = per_money;
    }

    public void setPush_date(String push_date) {
        this.push_date = push_date;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public void setReta(String reta) {
        this.reta = reta;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * state is a String here, unlike the int state in CurrentPlanRecorData, so a check against it
     * compares text.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setTimeC(String timeC) {
        this.timeC = timeC;
    }

    public void setTimeE(String timeE) {
        this.timeE = timeE;
    }

    public void setTimeO(String timeO) {
        this.timeO = timeO;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public void setTipB(String tipB) {
        this.tipB = tipB;
    }

    public void setTool_money(String tool_money) {
        this.tool_money = tool_money;
    }

    /**
     * Last field, declared after all accessors; moving it up to the other fields changes nothing
     * in behaviour.
     */
    String reta;
}
