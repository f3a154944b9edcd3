/*
 * Holds a code, a num and a list of CjinvestData rows as private fields.
 */
package com.lorsadex.httplib.entity;

import java.util.List;

public class Cjinvest {

    private String code;
    private String num;
    private List<CjinvestData> data;


}
