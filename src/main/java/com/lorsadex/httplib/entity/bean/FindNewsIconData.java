package com.lorsadex.httplib.entity.bean;

/**
 * One entry of FindNewsIcon. No screen reads its fields.
 */
public class FindNewsIconData {
}
