package com.lorsadex.httplib.entity.bean;

/**
 * The registered user; id is stored as the logged-in user id.
 */
public class MyRegisterData {

    private String id;

    public String getId() {
        return id;
    }
}
