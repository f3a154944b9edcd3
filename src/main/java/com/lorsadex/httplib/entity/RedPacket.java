/*
 * Groups a code, a count and a text field shuoming with a list of RedPacketData items. Each value
 * is stored exactly as set, and num is not tied to the size of the list.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

/**
 * 红包
 */
public class RedPacket {
    private String code;
    private String num;
    private String shuoming;
    private List<RedPacketData>data;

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

    public String getShuoming() {
        return shuoming;
    }

    public void setShuoming(String shuoming) {
        this.shuoming = shuoming;
    }

    public List<RedPacketData> getData() {
        return data;
    }

    public void setData(List<RedPacketData> data) {
        this.data = data;
    }

}
