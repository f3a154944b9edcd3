/*
 * Holds one record's eight values as private Strings behind getter and setter pairs. No field is
 * derived from another, so bfb, progress and accrual keep whatever text was set, even if in_money
 * changes.
 */
package com.lorsadex.httplib.entity;

public class RegularPlanRecordData {

    private String deal_no;    //项目编号
    private String in_date;   //投资时间
    private String in_money;   //投资金额
    private String state;     //购买状态
    /**
     * This is text only: Double.parseDouble("50%") throws a NumberFormatException, so any suffix
     * must be stripped before doing arithmetic.
     */
    private String bfb;      //百分比
    private String progress;  //进度
    /**
     * This holds flag-like text. Testing it with equals on a literal avoids a NullPointerException
     * when it was never set.
     */
    private String is_exit;    //是否提前退出
    private String accrual;   //预计收益

    public String getDeal_no() {
        return deal_no;
    }

    public void setDeal_no(String deal_no) {
        this.deal_no = deal_no;
    }

    public String getAccrual() {
        return accrual;
    }

    public void setAccrual(String accrual) {
        this.accrual = accrual;
    }

    public String getIn_date() {
        return in_date;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
    }

    public String getIn_money() {
        return in_money;
    }

    public void setIn_money(String in_money) {
        this.in_money = in_money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBfb() {
        return bfb;
    }

    public void setBfb(String bfb) {
        this.bfb = bfb;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getIs_exit() {
        return is_exit;
    }

    public void setIs_exit(String is_exit) {
        this.is_exit = is_exit;
    }


}
