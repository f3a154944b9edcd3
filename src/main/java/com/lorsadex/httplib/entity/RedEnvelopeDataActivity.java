/*
 * Has the same four fields and accessors as RedEnvelopeData, with the same element type. It is
 * still a separate class with no shared supertype, so an instance of one cannot be passed where
 * the other is expected.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class RedEnvelopeDataActivity {

    private String code;
    private String num;
    private String allsum;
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

    public String getAllsum() {
        return allsum;
    }

    public void setAllsum(String allsum) {
        this.allsum = allsum;
    }

    public List<RedEnvelopeListData> getData() {
        return data;
    }

    public void setData(List<RedEnvelopeListData> data) {
        this.data = data;
    }

}
