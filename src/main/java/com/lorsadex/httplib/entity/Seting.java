package com.lorsadex.httplib.entity;

/**
 * An entry of the settings list on the assets page. No member is read.
 */
public class Seting {
}
