/*
 * Wraps a code, a count and a list of RegularRenewalDatelist rows, all initially null. The count
 * string is set on its own and may not match data.size().
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class RegularRenewalDate {

    private String code;
    private String num;
    private List<RegularRenewalDatelist> data;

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

    public List<RegularRenewalDatelist> getData() {
        return data;
    }

    public void setData(List<RegularRenewalDatelist> data) {
        this.data = data;
    }

}
