/*
 * Carries one entry's payurl, retCode, retMsg and tradeNo as plain strings, each null until set
 * and passed through its accessors without checks.
 */
package com.lorsadex.httplib.entity;

public class TradeNoData {
    private String payurl;
    /**
     * retCode and retMsg are stored separately, and nothing here ties a message to a code or
     * limits either to known values.
     */
    private String retCode;
    private String retMsg;
    private String tradeNo;

    public String getPayurl() {
        return payurl;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
