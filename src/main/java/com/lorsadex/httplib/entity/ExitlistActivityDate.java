/*
 * Wraps a reply as a code, a num and a list of ExitlistDate rows, with a getter and setter for
 * each field.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class ExitlistActivityDate {

    private String code;
    private String num;
    private List<ExitlistDate> data;

    public String getCode() {
        return code;
    }

    public List<ExitlistDate> getData() {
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
    public void setData(List<ExitlistDate> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
