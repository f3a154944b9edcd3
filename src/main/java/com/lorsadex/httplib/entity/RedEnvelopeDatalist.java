package com.lorsadex.httplib.entity;

/**
 *红包 列表数据
 */
public class RedEnvelopeDatalist {

}
