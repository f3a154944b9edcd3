/*
 * Wraps a code and a count string around a list of ReularProductData. setData stores the given
 * list reference, so later changes to that list show through getData().
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class ReularProduct {

    private String code;
    private String num;
    private List<ReularProductData> data;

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

    public List<ReularProductData> getData() {
        return data;
    }

    public void setData(List<ReularProductData> data) {
        this.data = data;
    }

}
