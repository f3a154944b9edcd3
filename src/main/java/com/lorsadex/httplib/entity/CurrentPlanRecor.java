/*
 * Wraps one reply as a code, a num and a list of CurrentPlanRecorData rows; getData returns null
 * until setData has been called.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

/**
 * 描述： 变现记录封装类
 */

public class CurrentPlanRecor {

    private String code;
    private String num;
    private List<CurrentPlanRecorData> data;

    public String getCode() {
        return code;
    }

    public List<CurrentPlanRecorData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The list is stored by reference, so later edits to it show through getData.
     */
    public void setData(List<CurrentPlanRecorData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
