/*
 * Holds a code, a num and a list of YesterdayGainsAmountData entries. setData keeps the given list
 * itself rather than a copy, and getData returns that same list.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class YesterdayGainsAmount {

    private String code;
    private String num;
    private List<YesterdayGainsAmountData> data;

    public String getCode() {
        return code;
    }

    public List<YesterdayGainsAmountData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<YesterdayGainsAmountData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
