/*
 * Holds one product record as flat fields, each a String with a plain getter and setter, so any
 * value used as a number must be parsed first. The fields have no access modifier, so classes in
 * the same package can read or write them directly and bypass the accessors. Nothing is validated
 * or derived, and a field never set stays null.
 */
package com.lorsadex.httplib.entity;

public class ProductData {

    String id;
    String name;
    String sign;

    /**
     * min_money and max_money are only text. String.compareTo puts "10" before "9", so a numeric
     * range check needs both values parsed first.
     */
    String min_money;
    String max_money;
    /**
     * The setters do not check load_money against min_money or max_money.
     */
    String load_money;
    String deal_no;
    /**
     * benchmark and addbenchmark are separate strings and nothing here combines them. A combined
     * figure has to be built by the caller after parsing both.
     */
    String benchmark;
    String addbenchmark;
    /**
     * reta is stored and returned unchanged, with no formatting or rounding in this class.
     */
    String reta;
    /***     * 起投金额         */
    String tipB;
    /**     * 项目期限         */
    String timeO;
    /**     * 起投期限         */

    String time_limit;
    /**     * 锁定期限数值         */

    String lock_time;
    /**     * 周期         */

    String timeC;
    /**     * 更新时间         */

    String timeE;
    /**
     * modify is text like the time fields around it. Whether two such values sort in time order
     * depends on a format that this class neither knows nor checks.
     */
    String modify;
    /***     * 推荐         */

    String is_hot;
    /**      * 新项目         */

    String is_new;
    /**
     * This holds flag-like text. A test such as "1".equals(getNo_repeat()) returns false when the
     * field is unset, while getNo_repeat().equals("1") throws a NullPointerException.
     */
    String no_repeat;

    /**      * 项目期限单位         */

    String limit_type;
    /**
     * push_date and push_time are independent, so setting one leaves the other unchanged.
     */
    String push_date;
    /***     * 投资期限单位         */

    String lock_time_type;
    /**     * 计息方式天/月         */

    String repay_method;
    /***     * 单笔投资         */

    String per_money;

    /**
     * getCreat_time and setCreat_time mirror the field name exactly. Any code that maps values by
     * property name depends on this spelling.
     */
    String creat_time;

    /**
     * Nothing here recomputes is_expire when end_time changes.
     */
    String end_time;



    String push_time;

    /**
     * setState accepts any text, and no set of allowed values is checked.
     */
    String state;
    /**     * 项目状态（是否过期）         */

    String is_expire;

    /**
     * tool_money is stored apart from the other money fields, so setting one leaves the rest as
     * they were.
     */
    String tool_money;






    /**     *智能配额      */

    String matching;
    /**     * 百分比         */

    String match_progress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMin_money() {
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

    public String getMax_money() {
        return max_money;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public String getLoad_money() {
        return load_money;
    }

    public void setLoad_money(String load_money) {
        this.load_money = load_money;
    }

    public String getDeal_no() {
        return deal_no;
    }

    public void setDeal_no(String deal_no) {
        this.deal_no = deal_no;
    }

    public String getBenchmark() {
        return benchmark;
    }

    public void setBenchmark(String benchmark) {
        this.benchmark = benchmark;
    }

    public String getAddbenchmark() {
        return addbenchmark;
    }

    public void setAddbenchmark(String addbenchmark) {
        this.addbenchmark = addbenchmark;
    }

    public String getReta() {
        return reta;
    }

    public void setReta(String reta) {
        this.reta = reta;
    }

    public String getTipB() {
        return tipB;
    }

    public void setTipB(String tipB) {
        this.tipB = tipB;
    }

    public String getTimeO() {
        return timeO;
    }

    public void setTimeO(String timeO) {
        this.timeO = timeO;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public String getLock_time() {
        return lock_time;
    }

    public void setLock_time(String lock_time) {
        this.lock_time = lock_time;
    }

    public String getTimeC() {
        return timeC;
    }

    public void setTimeC(String timeC) {
        this.timeC = timeC;
    }

    public String getTimeE() {
        return timeE;
    }

    public void setTimeE(String timeE) {
        this.timeE = timeE;
    }

    public String getModify() {
        return modify;
    }

    public void setModify(String modify) {
        this.modify = modify;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getNo_repeat() {
        return no_repeat;
    }

    public void setNo_repeat(String no_repeat) {
        this.no_repeat = no_repeat;
    }

    public String getLimit_type() {
        return limit_type;
    }

    public void setLimit_type(String limit_type) {
        this.limit_type = limit_type;
    }

    public String getPush_date() {
        return push_date;
    }

    public void setPush_date(String push_date) {
        this.push_date = push_date;
    }

    public String getLock_time_type() {
        return lock_time_type;
    }

    public void setLock_time_type(String lock_time_type) {
        this.lock_time_type = lock_time_type;
    }

    public String getRepay_method() {
        return repay_method;
    }

    public void setRepay_method(String repay_method) {
        this.repay_method = repay_method;
    }

    public String getPer_money() {
        return per_money;
    }

    public void setPer_money(String per_money) {
        this.per_money = per_money;
    }

    public String getCreat_time() {
        return creat_time;
    }

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(String is_expire) {
        this.is_expire = is_expire;
    }

    public String getTool_money() {
        return tool_money;
    }

    public void setTool_money(String tool_money) {
        this.tool_money = tool_money;
    }

    public String getMatching() {
        return matching;
    }

    public void setMatching(String matching) {
        this.matching = matching;
    }

    /**
     * Returns the stored text exactly as set; a value like "45" gets no percent sign added or
     * removed. Parse it before using it as a fraction.
     */
    public String getMatch_progress() {
        return match_progress;
    }

    public void setMatch_progress(String match_progress) {
        this.match_progress = match_progress;
    }
}
