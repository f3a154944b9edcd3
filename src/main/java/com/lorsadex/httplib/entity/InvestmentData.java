/*
 * Wraps a reply as a code, a num and a list of InvestmentDatalist rows; it matches InvestmentData1
 * except for the row type.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

/**
 * 描述： 投资接口封装类
 */

public class InvestmentData {

    private String code;
    private String num;
    private List<InvestmentDatalist> data;

    public String getCode() {
        return code;
    }

    public List<InvestmentDatalist> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the caller's list itself, so later edits show through getData.
     */
    public void setData(List<InvestmentDatalist> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
