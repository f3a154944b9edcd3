/*
 * Holds a code, a count string and a list of PayModeDate entries. setData stores the list
 * reference it is given, and getData returns that same reference, so a change made through either
 * side is seen by both.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class PayMode {

    private String code;
    private String num;
    private List<PayModeDate> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<PayModeDate> getData() {
        return data;
    }

    public void setData(List<PayModeDate> data) {
        this.data = data;
    }

    }
