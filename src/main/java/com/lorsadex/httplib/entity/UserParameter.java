/*
 * Bundles a code, a num and a list of UserParameterData entries. setData stores the given list
 * reference without copying, and getData hands back that same reference, so the list is shared
 * between the caller and this object.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class UserParameter {

    private String code;
    private String num;
    private List<UserParameterData> data;

    public String getCode() {
        return code;
    }

    public List<UserParameterData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<UserParameterData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
