package com.lorsadex.httplib.entity.bean;

/**
 * Pairs a picture URL with a pid, both Strings that stay null until set and are returned exactly
 * as stored.
 */
public class BannerData {
    private String picurl;

    private String pid;

    public String getPicurl() {
        return picurl;
    }

    public String getPid() {
        return pid;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
