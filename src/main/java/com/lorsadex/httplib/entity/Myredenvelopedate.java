/*
 * Holds one entry's three string values and a boolean selection flag. Each value has its own
 * getter and setter, and nothing is validated or derived.
 */
package com.lorsadex.httplib.entity;

public class Myredenvelopedate {
    private String redmoney;
    private String redtime;
    private String redtype;
    /**
     * Starts as false, while the three strings start as null.
     */
    private boolean ischecked;

    public String getRedmoney() {
        return redmoney;
    }

    public void setRedmoney(String redmoney) {
        this.redmoney = redmoney;
    }

    public String getRedtime() {
        return redtime;
    }

    public void setRedtime(String redtime) {
        this.redtime = redtime;
    }

    public String getRedtype() {
        return redtype;
    }

    public void setRedtype(String redtype) {
        this.redtype = redtype;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
