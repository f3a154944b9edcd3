package com.lorsadex.httplib.entity.bean;

import java.util.List;

/**
 * Wraps a list of BannerData with a code and a count kept as Strings; all three stay null until
 * their setters run.
 */
public class HomeBanner {
    private String num;
    private String code;
    private List<BannerData> data;

    public String getCode() {
        return code;
    }

    public List<BannerData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<BannerData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
