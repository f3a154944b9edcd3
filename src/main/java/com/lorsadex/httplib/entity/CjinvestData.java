/*
 * Row type named by Cjinvest's list; it declares no fields or methods.
 */
package com.lorsadex.httplib.entity;

public class CjinvestData {
}
