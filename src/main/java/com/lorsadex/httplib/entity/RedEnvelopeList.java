/*
 * Pairs a code and a count with a list of RedEnvelopeListData and has no allsum field. setData
 * keeps the caller's list reference rather than making a copy.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

/**
 * 红包列表
 */
public class RedEnvelopeList {
    private String code;
    private String num;
    private List<RedEnvelopeListData> data;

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

    public List<RedEnvelopeListData> getData() {
        return data;
    }

    public void setData(List<RedEnvelopeListData> data) {
        this.data = data;
    }
}
