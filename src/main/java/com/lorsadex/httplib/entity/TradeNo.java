/*
 * Wraps a code, a num and a list of TradeNoData entries. setData keeps a reference to the caller's
 * own list and does not copy it, so later changes to that list show through getData.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class TradeNo {

    private String code;
    private String num;
    private List<TradeNoData> data;

    public String getCode() {
        return code;
    }

    public List<TradeNoData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<TradeNoData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
