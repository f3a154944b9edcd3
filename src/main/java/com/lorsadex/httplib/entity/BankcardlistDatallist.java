package com.lorsadex.httplib.entity;

/**
 * One bank card entry of BankcardlistData. No screen reads its fields.
 */
public class BankcardlistDatallist {
}
