package com.lorsadex.httplib.entity;

/**
 * One entry of the pay-mode answer. payMode "1" pays through CjPayActivity; other values through
 * the order flow.
 */
public class PayModeDate {

    private String payMode;

    public String getPayMode() {
        return payMode;
    }
}
