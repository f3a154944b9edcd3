/*
 * Wraps a list of RegularPlanRecordData with a code and a num string. All three start as null, so
 * callers must check getData() for null before iterating.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

/**
 * 定期理财项目 购买记录
 */
public class RegularPlanRecord {
    private String code; // 状态码
    private List<RegularPlanRecordData> data;  //返回数据
    private String num;   //条数

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<RegularPlanRecordData> getData() {
        return data;
    }

    public void setData(List<RegularPlanRecordData> data) {
        this.data = data;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
