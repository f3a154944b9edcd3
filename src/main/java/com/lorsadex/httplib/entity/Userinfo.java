/*
 * Pairs a code and a num with a list of UserinfoData entries. The list is stored and returned by
 * reference, so an edit made through either side shows on the other.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class Userinfo {

    private String code;
    private String num;
    private List<UserinfoData> data;

    public String getCode() {
        return code;
    }

    public List<UserinfoData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<UserinfoData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
