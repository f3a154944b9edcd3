/*
 * Wraps a project-detail reply: code, num, a separate number string, and a list of Projectdate
 * rows, all package-private with accessors.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

/**
 * 描述：项目详情封装类
 */

public class InvestmentProjectdate {

    String code;
    String num;
    List<Projectdate> data;
    /**
     * number is its own field beside num; setting either leaves the other unchanged.
     */
    String number;

    public String getCode() {
        return code;
    }

    public List<Projectdate> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public String getNumber() {
        return number;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<Projectdate> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
