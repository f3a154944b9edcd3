package com.lorsadex.httplib.entity.bean;

import java.util.List;

/**
 * Wraps a list of MyRegisterData with a code and a count kept as Strings; all three stay null
 * until their setters run, so check before use.
 */
public class MyRegister {
    private String num;
    private String code;
    private List<MyRegisterData> data;

    public String getCode() {
        return code;
    }

    public List<MyRegisterData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<MyRegisterData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
