package com.lorsadex.httplib.entity.bean;

import java.util.List;

/**
 * Wraps a list of ExitListData with a code and a count kept as Strings; all three stay null until
 * their setters run.
 */
public class ExitList {
    private String num;
    private String code;
    private List<ExitListData> data;

    public String getCode() {
        return code;
    }

    public List<ExitListData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<ExitListData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
