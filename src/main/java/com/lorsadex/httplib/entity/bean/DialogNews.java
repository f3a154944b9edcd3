package com.lorsadex.httplib.entity.bean;

import java.util.List;

/**
 * Wraps a list of DialogNewsDate with a code and two separate String fields, number and num. Each
 * has its own getter and setter, and neither is derived from the other or from the list size.
 */
public class DialogNews {
    private String number;
    private String code;
    private List<DialogNewsDate> data;
    private String num;

    public String getCode() {
        return code;
    }

    public List<DialogNewsDate> getData() {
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

    public void setData(List<DialogNewsDate> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
