package com.lorsadex.httplib.entity.bean;

/**
 * Pairs two String values, auth and mid, which stay null until set and are returned exactly as
 * stored.
 */
public class MIDEntityData {
    private String auth;
    private String mid;

    public String getAuth() {
        return auth;
    }

    public String getMid() {
        return mid;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
