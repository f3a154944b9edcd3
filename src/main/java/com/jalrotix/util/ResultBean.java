/*
 * Holds a response's code, a JSONArray of data and a num string. The fields are package-private,
 * so code in com.jalrotix.util can also set them directly.
 */
package com.jalrotix.util;

import java.io.Serializable;

import org.json.JSONArray;

public class ResultBean implements Serializable{

    private static final long serialVersionUID = 1L;

    String code;

    JSONArray data;

    String num;

    public String getCode() {
        return code;
    }

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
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
}
