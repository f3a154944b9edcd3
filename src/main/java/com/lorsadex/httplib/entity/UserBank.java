/*
 * Groups a code, a num and a list of UserBankData entries. getData returns the stored list
 * reference itself, so callers that change it also change this object's data.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class UserBank {

    private String code;
    private String num;
    private List<UserBankData> data;

    public String getCode() {
        return code;
    }

    public List<UserBankData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<UserBankData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
