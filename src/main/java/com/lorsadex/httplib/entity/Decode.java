/*
 * Wraps a reply as a code, a num and a list of Decodedata rows; each value stays null until its
 * setter runs.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class Decode {
    private String code;
    private String num;
    private List<Decodedata> data;

    public String getCode() {
        return code;
    }

    public List<Decodedata> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setData(List<Decodedata> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
