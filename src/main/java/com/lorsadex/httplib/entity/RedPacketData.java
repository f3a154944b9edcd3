package com.lorsadex.httplib.entity;

/**
 * 红包明细. state: 0 unused, 1 frozen, 2 used, 3 expired. sysm holds the use date and a subtitle
 * separated by "\n".
 */
public class RedPacketData {

    private int state;
    private String name;
    private String money;
    private String obtain_source;
    private String cantime;
    private String sysm;

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getObtain_source() {
        return obtain_source;
    }

    public String getCantime() {
        return cantime;
    }

    public String getSysm() {
        return sysm;
    }
}
