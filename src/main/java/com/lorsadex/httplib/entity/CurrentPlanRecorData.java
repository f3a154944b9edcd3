/*
 * Holds one record row: money, times and lock values as strings, and state as an int.
 */
package com.lorsadex.httplib.entity;

/**
 * 描述： 变现记录 数据封装类
 */

public class CurrentPlanRecorData {

    private String money;
    private String intime;
    /**
     * Unlike the string fields, state defaults to 0 rather than null when never set, so a 0 cannot
     * be told apart from a missing value.
     */
    private int state;
    private String locktime;
    private String locked;

    public String getIntime() {
        return intime;
    }

    public String getLocked() {
        return locked;
    }

    public String getLocktime() {
        return locktime;
    }

    public String getMoney() {
        return money;
    }

    public int getState() {
        return state;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public void setLocktime(String locktime) {
        this.locktime = locktime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setState(int state) {
        this.state = state;
    }
}
