/*
 * Wraps a code and a count, both strings, around a list of ProductData. num is set on its own, so
 * it need not match data.size(), and data stays null if it is never set.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class Productdetailsdata {
    private String code; //返回码
    private String num;  //返回条数
    private List<ProductData> data;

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

    public List<ProductData> getData() {
        return data;
    }

    public void setData(List<ProductData> data) {
        this.data = data;
    }

}
