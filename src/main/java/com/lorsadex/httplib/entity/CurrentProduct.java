/*
 * Wraps a product-list reply as a code, a num and a list of CurrentProductData rows, each field
 * reached through a getter and setter pair.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

/**
 * 描述： p2p产品接口 封装类
 */

public class CurrentProduct {
    private String code;
    private String num;
    private List<CurrentProductData> data;

    public String getCode() {
        return code;
    }

    public List<CurrentProductData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<CurrentProductData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
