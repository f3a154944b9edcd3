/*
 * Holds one entry's account values as thirteen strings. The fields match UserinfoData's twelve,
 * plus friend_id. Every accessor passes its value through untouched, so any flag is still text
 * when read, and an unset field is still null. Since there is no constructor beyond the default,
 * callers fill an instance one setter at a time.
 */
package com.lorsadex.httplib.entity;

public class UserParameterData {

    private String id;
    private String real_name;
    /**
     * The field and its accessors share the spelling moblie (getMoblie, setMoblie), so the bean
     * property name is "moblie". Renaming either one changes the name that code matching on it
     * will see.
     */
    private String moblie;
    private String idcard;
    private String micon;
    private String cashing;
    /**
     * bankcardnum is text, so any leading zeros in a value such as "0012" are kept exactly.
     */
    private String bankcardnum;
    /**
     * idcard_true, canlogin, haspaypwd and the *_set fields accept any string. Comparing with a
     * constant on the left, as in "1".equals(getCanlogin()), avoids a NullPointerException when
     * the field is unset.
     */
    private String idcard_true;
    private String canlogin;
    private String invite_set;
    /**
     * friend_id exists only in this class and not in UserinfoData, so code that copies values
     * between the two types has no slot to put it in.
     */
    private String friend_id;
    private String haspaypwd;
    private String redpack_set;

    public String getId() {
        return id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getMoblie() {
        return moblie;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getMicon() {
        return micon;
    }

    public String getCashing() {
        return cashing;
    }

    public String getBankcardnum() {
        return bankcardnum;
    }

    public String getIdcard_true() {
        return idcard_true;
    }

    public String getCanlogin() {
        return canlogin;
    }

    public String getInvite_set() {
        return invite_set;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public String getHaspaypwd() {
        return haspaypwd;
    }

    public String getRedpack_set() {
        return redpack_set;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setMicon(String micon) {
        this.micon = micon;
    }

    public void setCashing(String cashing) {
        this.cashing = cashing;
    }

    public void setBankcardnum(String bankcardnum) {
        this.bankcardnum = bankcardnum;
    }

    public void setIdcard_true(String idcard_true) {
        this.idcard_true = idcard_true;
    }

    public void setCanlogin(String canlogin) {
        this.canlogin = canlogin;
    }

    public void setInvite_set(String invite_set) {
        this.invite_set = invite_set;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public void setHaspaypwd(String haspaypwd) {
        this.haspaypwd = haspaypwd;
    }

    public void setRedpack_set(String redpack_set) {
        this.redpack_set = redpack_set;
    }
}
