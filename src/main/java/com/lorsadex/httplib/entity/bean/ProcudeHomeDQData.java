package com.lorsadex.httplib.entity.bean;

/**
 * Holds one product record as thirty-four String fields. Nothing is typed or validated: each
 * setter stores its argument as given, and each getter returns it, or null if it was never set.
 * Callers must parse every numeric or date value and compare every flag as text.
 */
public class ProcudeHomeDQData {
    private String id;//id
    private String name;//名称
    private String deal_no;//期数
    private String state;//状态
    private String limit_type;//期限
    private String repay_method;//还款方式
    private String per_money;//每天收益
    /**
     * per_money and tool_money are stored independently; neither is recomputed from the other or
     * from load_money, so changing one leaves the rest as they were.
     */
    private String tool_money;//预期收益
    private String load_money;//借款金额
    private String sign;//货币
    private String no_repeat;//可否重投
    private String is_hot;//是否上热门
    /**
     * min_money and max_money are text, so compareTo ranks "900" above "1000"; parse both, for
     * example with new BigDecimal(...), before checking that an entered amount lies between them.
     */
    private String min_money;//最少加入金额
    private String max_money;//最大加入金额
    private String modify;
    /**
     * timeO, timeC and timeE are three separate fields with their own accessors; none is derived
     * from another.
     */
    private String timeO;//显示标签1
    private String timeC;//显示标签2
    /**
     * benchmark, addbenchmark and reta are three independent fields; nothing here keeps reta equal
     * to benchmark plus addbenchmark, so display code must choose which one to show.
     */
    private String benchmark;//原始利率
    private String addbenchmark;//奖励
    private String reta;//利率
    private String end_time;//结束时间
    private String is_expire;//是否匹配
    /**
     * match_progress is text; Integer.parseInt throws NumberFormatException on null, on empty text
     * or on a decimal such as "12.5", so check it before using it as a number.
     */
    private String match_progress;//匹配进度
    private String matching;//匹配提示
    private String time_limit;
    /**
     * sort is text, so ordering records by it lexically puts "10" before "2"; compare parsed
     * numbers instead.
     */
    private String sort;

    private String create_time;
    /**
     * lock_time is stored separately from lock_time_type, and no method here combines the two into
     * a single duration.
     */
    private String lock_time;
    /**
     * The code is a String, so test it with equals against the listed values rather than ==, and
     * handle null or any other value separately.
     */
    private String lock_time_type;// 1=天  2星期  3=月
    /**
     * push_date and push_time are separate text fields that nothing here combines or parses; any
     * date arithmetic needs both parsed first.
     */
    private String push_date;
    private String push_time;
    /**
     * is_new, like is_hot and no_repeat, is a text flag; put the constant first in equals so that
     * a null field gives false.
     */
    private String is_new;
    private String timeE;
    private String tipB;

    public String getAddbenchmark() {
        return addbenchmark;
    }

    public String getBenchmark() {
        return benchmark;
    }

    public String getCreate_time() {
        return create_time;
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

    public void setAddbenchmark(String addbenchmark) {
        this.addbenchmark = addbenchmark;
    }

    public void setBenchmark(String benchmark) {
        this.benchmark = benchmark;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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
