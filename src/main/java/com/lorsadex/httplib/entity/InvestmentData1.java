/*
 * Same shape as InvestmentData, but its list holds InvestmentDatalist1 rows, which add a
 * red-packet id and amount; the two wrappers share no supertype.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class InvestmentData1 {

    private String code;
    private String num;
    private List<InvestmentDatalist1> data;

    public String getCode() {
        return code;
    }

    public List<InvestmentDatalist1> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the list by reference.
     */
    public void setData(List<InvestmentDatalist1> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
