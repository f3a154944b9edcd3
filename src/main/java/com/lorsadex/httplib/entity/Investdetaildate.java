/*
 * Wraps a reply as a code, a num and a list of ExitInvestData rows, the only wrapper here whose
 * row type comes from the bean subpackage.
 */
package com.lorsadex.httplib.entity;

import com.lorsadex.httplib.entity.bean.ExitInvestData;

import java.util.List;

/**
 * 描述： 我的理财详情  封装类
 */

public class Investdetaildate {

    private String code;
    private String num;
    private List<ExitInvestData> data;

    public String getCode() {
        return code;
    }

    public List<ExitInvestData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Keeps the list reference as given.
     */
    public void setData(List<ExitInvestData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
