/*
 * Carries one entry's values as package-private Strings with matching getters and setters, so code
 * in the same package can bypass the accessors. Fields such as used, unfreeze, redcondition and
 * state are independent, and changing one never updates another. The four thaw_condition fields
 * are separate slots rather than a list, so a fifth condition would need a new field and accessor
 * pair.
 */
package com.lorsadex.httplib.entity;

public class RedEnvelopeListData {
    String id;      //标识
    String   user_id; //标识
    String    red_id;  //红包id
    String    name;   // 所属红包
    String    deal_type; //红包类型
    /**
     * Because the values are text, totals need parsing first: "5" + "10" concatenates to "510"
     * instead of adding.
     */
    String   money;  //金额
    String   remarks;   //备注
    String       used;  //状态
    /**
     * Stored exactly as given. Ordering entries by string comparison matches time order only if
     * every value uses one fixed-width format.
     */
    String    obtain_time;  //获取时间
    String   obtain_source;
    String    unfreeze;  //冻结状态
    /**
     * Each condition has its own accessor, so code that checks all four must call every getter and
     * handle null for any that is unset.
     */
    String   thaw_condition_one; //解冻条件
    String   thaw_condition_two; //条件2
    String   thaw_condition_three; //条件3
    String   thaw_condition_four;  //条件4
    /**
     * This is a count held as text. Integer.parseInt on it throws a NumberFormatException when the
     * field is unset or not numeric.
     */
    String   stage; //期数
    String    recharge; //违约金额
    /**
     * Nothing here ties cantime to obtain_time.
     */
    String   cantime;
    /**
     * redcondition and state are separate strings, and nothing keeps them consistent.
     */
    String    redcondition;  //可否使用
    String   state;   //状态
    String    obtain_condition_two; //所需值
    String   sysm;  //说明

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRed_id() {
        return red_id;
    }

    public void setRed_id(String red_id) {
        this.red_id = red_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns null for an entry whose value was never set, so compare against a literal first, as
     * in "1".equals(getUsed()).
     */
    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getObtain_time() {
        return obtain_time;
    }

    public void setObtain_time(String obtain_time) {
        this.obtain_time = obtain_time;
    }

    public String getObtain_source() {
        return obtain_source;
    }

    public void setObtain_source(String obtain_source) {
        this.obtain_source = obtain_source;
    }

    public String getUnfreeze() {
        return unfreeze;
    }

    public void setUnfreeze(String unfreeze) {
        this.unfreeze = unfreeze;
    }

    public String getThaw_condition_one() {
        return thaw_condition_one;
    }

    public void setThaw_condition_one(String thaw_condition_one) {
        this.thaw_condition_one = thaw_condition_one;
    }

    public String getThaw_condition_two() {
        return thaw_condition_two;
    }

    public void setThaw_condition_two(String thaw_condition_two) {
        this.thaw_condition_two = thaw_condition_two;
    }

    public String getThaw_condition_three() {
        return thaw_condition_three;
    }

    public void setThaw_condition_three(String thaw_condition_three) {
        this.thaw_condition_three = thaw_condition_three;
    }

    public String getThaw_condition_four() {
        return thaw_condition_four;
    }

    public void setThaw_condition_four(String thaw_condition_four) {
        this.thaw_condition_four = thaw_condition_four;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public String getCantime() {
        return cantime;
    }

    public void setCantime(String cantime) {
        this.cantime = cantime;
    }

    public String getRedcondition() {
        return redcondition;
    }

    public void setRedcondition(String redcondition) {
        this.redcondition = redcondition;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getObtain_condition_two() {
        return obtain_condition_two;
    }

    public void setObtain_condition_two(String obtain_condition_two) {
        this.obtain_condition_two = obtain_condition_two;
    }

    public String getSysm() {
        return sysm;
    }

    public void setSysm(String sysm) {
        this.sysm = sysm;
    }
}
