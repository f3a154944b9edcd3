/*
 * Holds one invited-friend row as eight private strings, each with a getter and setter.
 */
package com.lorsadex.httplib.entity;

public class InviteFriendData {

    /**
     * regtime and divtime are time values kept as text; sorting rows by them needs parsing unless
     * every value shares one fixed-width format.
     */
    private String regtime;
    private String divided;
    /**
     * userid and username are set separately; nothing here ties one to the other.
     */
    private String userid;
    private String username;
    /**
     * summoney, dqamount and divided are text; summing them across rows means parsing each, since
     * joining "10" and "5" as strings gives "105".
     */
    private String summoney;
    private String dqstate;
    private String dqamount;
    private String divtime;

    public String getDivided() {
        return divided;
    }

    public String getDivtime() {
        return divtime;
    }

    public String getDqamount() {
        return dqamount;
    }

    public String getDqstate() {
        return dqstate;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getSummoney() {
        return summoney;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setDivided(String divided) {
        this.divided = divided;
    }

    public void setDivtime(String divtime) {
        this.divtime = divtime;
    }

    public void setDqamount(String dqamount) {
        this.dqamount = dqamount;
    }

    public void setDqstate(String dqstate) {
        this.dqstate = dqstate;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public void setSummoney(String summoney) {
        this.summoney = summoney;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
