/*
 * Wraps code, num and a list of InvestmentdetailsDataList rows.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

/**
 * 描述： 银行卡管理 封装类
 */

public class InvestmentdetailsData {

    String code;
    String num;
    List<InvestmentdetailsDataList> data;

    public String getCode() {
        return code;
    }

    /**
     * The data field is exposed as getList and setList, so accessor-based bean tools see a list
     * property while the field is named data.
     */
    public List<InvestmentdetailsDataList> getList() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<InvestmentdetailsDataList> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
