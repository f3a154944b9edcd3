package com.lorsadex.httplib.entity.bean;

/**
 * Holds one user record of eight String fields. Unlike Base_User_Parameter, whose fields start as
 * empty strings, these start as null, so getters can return null before the setters run.
 */
public class MyLoginData {
    /**
     * The id is a String, so compare ids with equals rather than ==.
     */
    private String id; // 用户id
    private String user_name; // 用户名
    private String moblie; // 电话
    private String real_name; // 姓名
    private String idcard; // 身份证
    /**
     * idcard_true and canlogin are text flags; test them with equals and the constant first, so an
     * unset flag gives false instead of throwing.
     */
    private String idcard_true; // 是否认证
    private String type; // 类型
    private String canlogin; // 是否能登录

    public String getCanlogin() {
        return canlogin;
    }

    public String getId() {
        return id;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getIdcard_true() {
        return idcard_true;
    }

    public String getMoblie() {
        return moblie;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getType() {
        return type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setCanlogin(String canlogin) {
        this.canlogin = canlogin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIdcard_true(String idcard_true) {
        this.idcard_true = idcard_true;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
