package com.lorsadex.httplib.entity.bean;

/**
 * One hint of the Notifycation/hint answer: a link and an added rate.
 */
public class DialogNewsDate {

    private String url;
    private String rate;

    public String getUrl() {
        return url;
    }

    public String getRate() {
        return rate;
    }
}
