/*
 * Holds one product record as a flat set of text fields, each a String that stays null until its
 * setter or code in the same package assigns it. Getters and setters pass values through
 * untouched, so parsing amounts, flags or times, and any check between fields, is left to the
 * caller. Accessor names copy the field names, underscores included, so bean-style property names
 * such as deal_no and time_limit match the field names exactly.
 */
package com.lorsadex.httplib.entity;

/**
 * Only the implicit no-argument constructor exists, so an instance starts empty and is filled one
 * field at a time. It defines no equals or hashCode, so two records holding the same text are
 * equal only if they are the same object.
 */
public class ReularProductData {

    /**
     * Fields carry no access modifier, so any class in com.lorsadex.httplib.entity can read or
     * assign them directly and skip the accessors. Code that later adds checks to a setter must
     * not rely on those checks always running.
     */
    String id;
    String deal_no;
    String name;
    /**
     * timeC, timeE and timeO are three separate strings; nothing here orders them or checks one
     * against another.
     */
    String timeC;
    String timeE;
    String timeO;
    String benchmark;
    String tipB;
    String addbenchmark;

    String state;

    /**
     * The amount fields are text and are not compared here, so min_money may be above max_money.
     * Compared as strings, "100" sorts before "20", so numeric checks must parse first, and
     * parsing an unset field fails because its value is null.
     */
    String min_money;
    String max_money;
    /**
     * Flag-like fields such as is_hot, is_new and is_expire accept any text. A test written as
     * "1".equals(getIs_hot()) returns false when the field is unset, while getIs_hot().equals("1")
     * throws a NullPointerException.
     */
    String is_hot;
    String per_money;

    String time_limit;

    String lock_time;
    String lock_time_type;
    String tool_money;

    String repay_method;
    String limit_type;
    String is_new;

    String is_expire;
    String reta;

    String match_progress;
    String no_repeat;
    String load_money;
    String creat_time;
    /**
     * sort holds text, so ordering records by its string value puts "10" before "9"; numeric
     * ordering needs each value parsed, and an unset value is null.
     */
    String sort;
    String push_date;
    String push_time;
    String sign;
    String matching;
    String end_time;
    String modify;

    /**
     * Every getter returns its field as it stands, with no trimming, default value or conversion,
     * so a never-assigned field reads as null.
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

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getIs_expire() {
        return is_expire;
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

    public String getName() {
        return name;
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

    public String getRepay_method() {
        return repay_method;
    }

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

    /**
     * Every setter stores its argument unchanged, so null and empty strings are kept exactly as
     * given and overwrite any earlier value.
     */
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

    public void setIs_expire(String is_expire) {
        this.is_expire = is_expire;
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

    public void setName(String name) {
        this.name = name;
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

    public void setRepay_method(String repay_method) {
        this.repay_method = repay_method;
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
}
