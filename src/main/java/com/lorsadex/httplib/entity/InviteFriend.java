/*
 * Wraps an invite reply: code, num, money and renshu summary strings, two URL strings, and a list
 * of InviteFriendData rows, each reached through its own getter and setter.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

/**
 * 描述：邀请好友列表封装类
 */

public class InviteFriend {

    private String code;
    /**
     * rule_url and url are stored as given; nothing here checks their format.
     */
    private String rule_url;
    private String url;
    private String num;
    /**
     * money and renshu are held as text apart from the list; nothing here recomputes them from the
     * rows, so they can differ from a sum over data.
     */
    private String money;
    private String renshu;
    private List<InviteFriendData> data;

    public String getCode() {
        return code;
    }

    public List<InviteFriendData> getData() {
        return data;
    }

    public String getMoney() {
        return money;
    }

    public String getNum() {
        return num;
    }

    public String getRenshu() {
        return renshu;
    }

    public String getRule_url() {
        return rule_url;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<InviteFriendData> data) {
        this.data = data;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRenshu(String renshu) {
        this.renshu = renshu;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
