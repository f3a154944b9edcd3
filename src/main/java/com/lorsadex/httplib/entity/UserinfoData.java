/*
 * Stores one entry's account values as twelve strings: the same names as UserParameterData, but
 * without friend_id. Getters return fields as they stand and setters overwrite them unchanged, so
 * a null or empty value is kept as given and no field is derived from another.
 */
package com.lorsadex.httplib.entity;

public class UserinfoData {

    private String id;
    private String real_name;
    /**
     * The spelling moblie appears in the field and in both accessor names, so the bean property is
     * "moblie"; keep all three in step when renaming.
     */
    private String moblie;
    private String idcard;
    private String micon;
    private String cashing;
    private String bankcardnum;
    /**
     * idcard_true, canlogin and haspaypwd are plain strings with no fixed set of values. An unset
     * flag reads as null, so a test like getCanlogin().equals("1") throws a NullPointerException
     * on a fresh instance.
     */
    private String idcard_true;
    private String canlogin;
    private String invite_set;
    private String haspaypwd;
    private String redpack_set;

    /**
     * Each getter returns its field as it stands, with no default, trimming or conversion applied.
     */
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

    public void setHaspaypwd(String haspaypwd) {
        this.haspaypwd = haspaypwd;
    }

    public void setRedpack_set(String redpack_set) {
        this.redpack_set = redpack_set;
    }
}
