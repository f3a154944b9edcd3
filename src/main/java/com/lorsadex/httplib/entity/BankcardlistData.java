/*
 * Response wrapper pairing a code and a num string with a list of BankcardlistDatallist rows, read
 * and written only through its getters and setters.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

/**
 * 描述： 获取银行卡列表封装类
 */


public class BankcardlistData {
    private String code;
    private String num;
    private List<BankcardlistDatallist> data;

    public String getCode() {
        return code;
    }

    public List<BankcardlistDatallist> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setData(List<BankcardlistDatallist> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
