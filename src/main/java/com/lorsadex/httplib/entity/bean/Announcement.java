package com.lorsadex.httplib.entity.bean;

import java.util.List;

/**
 * Wraps a list of AnnouncementData with a code and a count kept as Strings; all three stay null
 * until their setters run, so check before use.
 */
public class Announcement {
    private String num;
    private String code;
    private List<AnnouncementData> data;

    public String getCode() {
        return code;
    }

    public List<AnnouncementData> getData() {
        return data;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<AnnouncementData> data) {
        this.data = data;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
